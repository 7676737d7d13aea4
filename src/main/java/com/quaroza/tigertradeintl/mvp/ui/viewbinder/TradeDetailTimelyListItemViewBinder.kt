/*
 * Binds one trade tick to a row: time, price and the pre-built volume text. The side icon and text
 * color then come from the tick's type string. "-" gives the down icon and red, "+" gives the up
 * icon and green, and anything else gives a neutral icon and the main text color.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse

import me.drakeet.multitype.ItemViewBinder

class TradeDetailTimelyListItemViewBinder : ItemViewBinder<TradeTickResponse.TradeTickItem, TradeDetailTimelyListViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeDetailTimelyListViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_detail_timely, parent, false)
        return TradeDetailTimelyListViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeDetailTimelyListViewHolder, data: TradeTickResponse.TradeTickItem) {
        holder.tvTime.text = TimeUtil.toString(data.time, "hh:mm:ss a")
        holder.tvPrice.text = NumberUtil.formatPrice(data.price)
        // Shown as stored in the item, with no formatting here.
        holder.tvVolume.text = data.volumeCache

        // Every branch sets the icon and both colors, because a recycled holder keeps the previous
        // row's styling. Without this, a row that was red and is then bound to a neutral tick
        // would stay red.
        when (data.type) {
            "-" -> {
                holder.ivSide.setImageResource(R.mipmap.ic_watchlist_chg_down)
                holder.tvPrice.setTextColor(getCompatColor(R.color.base_markets_red))
                holder.tvVolume.setTextColor(getCompatColor(R.color.base_markets_red))
            }
            "+" -> {
                holder.ivSide.setImageResource(R.mipmap.ic_watchlist_chg_up)
                holder.tvPrice.setTextColor(getCompatColor(R.color.base_markets_green))
                holder.tvVolume.setTextColor(getCompatColor(R.color.base_markets_green))
            }
            else -> {
                holder.ivSide.setImageResource(R.mipmap.ic_trade_detail_side_other)
                holder.tvPrice.setTextColor(getCompatColor(R.color.base_main_text))
                holder.tvVolume.setTextColor(getCompatColor(R.color.base_main_text))
            }
        }
    }
}
