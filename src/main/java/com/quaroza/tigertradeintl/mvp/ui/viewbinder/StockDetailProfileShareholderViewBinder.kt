/*
 * Binds one named shareholder into the shared shareholder row. It shows name, held amount and the
 * percentage text as received, and sizes a bar from that same text. The text is
 * percentage-formatted, unlike the institution binder's fraction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HolderListBean
import me.drakeet.multitype.ItemViewBinder

class StockDetailProfileShareholderViewBinder : ItemViewBinder<HolderListBean, StockDetailProfileShareholderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailProfileShareholderViewHolder {
        val view = inflater.inflate(R.layout.list_item_shareholder_list, parent, false)
        return StockDetailProfileShareholderViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockDetailProfileShareholderViewHolder, item: HolderListBean) {
        holder.tv1.text = item.name
        holder.tv2.text = item.held
        // A null or empty percentage shows the placeholder. Otherwise the raw text is displayed
        // unchanged.
        holder.tv3.text = if (item.heldPercent.isNullOrEmpty()) getCompatString(R.string.placehold_two) else item.heldPercent

        // Strips "%" so a value like "12.5%" can be parsed as 12.5. A null value becomes an empty
        // string.
        val heldPercent = item.heldPercent.orEmpty().replace("%", "")

        // Bar width scales with the held percentage
        val tempVal = NumberUtil.parseDouble(heldPercent)
        val lineWidth = dp2px(150f)
        // Divides by 100 because the parsed value is a percentage. For example, 12.5 gives 150dp ×
        // 12.5 / 100, about 18.75dp in pixels.
        val translationXDistance = (lineWidth * tempVal)/100
        holder.line.layoutParams = holder.line.layoutParams.apply {
            width = translationXDistance.toInt()
        }

    }
}
