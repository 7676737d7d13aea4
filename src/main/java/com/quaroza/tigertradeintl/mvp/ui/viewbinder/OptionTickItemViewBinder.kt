/*
 * Binds each OptionTradeData into a tick row that shows trade time, price and volume, all drawn in
 * the base main text colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionTradeData
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import me.drakeet.multitype.ItemViewBinder

class OptionTickItemViewBinder : ItemViewBinder<OptionTradeData, OptionTickViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionTickViewHolder {
        val root = inflater.inflate(R.layout.list_item_option_tick, parent, false)
        return OptionTickViewHolder(root)
    }

    override fun onBindViewHolder(holder: OptionTickViewHolder, data: OptionTradeData) {
        // The pattern asks for a twelve-hour clock with seconds and an AM/PM marker.
        holder.tvName.text = TimeUtil.toString(data.time,"hh:mm:ss a")

        val priceText = NumberUtil.formatPrice(data.price)
        holder.tvPrice.text = priceText
        // The price is not coloured by direction; it always uses the main text colour.
        holder.tvPrice.setTextColor(getCompatColor(R.color.base_main_text))

        // Volume is converted to Double for the unit formatter, and the effect of the boolean flag
        // is defined inside NumberUtil.
        val volumeText = NumberUtil.doubleToStringWithUnit(data.volume.toDouble(),true)
        holder.tvVolume.text = volumeText
        holder.tvVolume.setTextColor(getCompatColor(R.color.base_main_text))
    }
}
