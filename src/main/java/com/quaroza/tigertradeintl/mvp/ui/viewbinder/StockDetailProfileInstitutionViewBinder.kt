/*
 * Binds an institution-type holding entry into the shared shareholder row layout, reusing the
 * shareholder holder. It shows the type name, held amount and percentage, and sizes a horizontal
 * bar to the held share.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.InstitutionClassify
import me.drakeet.multitype.ItemViewBinder

class StockDetailProfileInstitutionViewBinder: ItemViewBinder<InstitutionClassify, StockDetailProfileShareholderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailProfileShareholderViewHolder {
        val view = inflater.inflate(R.layout.list_item_shareholder_list, parent, false)
        return StockDetailProfileShareholderViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockDetailProfileShareholderViewHolder, item: InstitutionClassify) {
        holder.tv1.text = item.institutionTypeName
        holder.tv2.text = item.held
        // A share of exactly zero shows the placeholder string instead of a formatted percentage.
        holder.tv3.text = if (item.heldPercentNumber == 0.0) getCompatString(R.string.placehold_two) else NumberUtil.doubleToPercentText(item.heldPercentNumber)

        // Bar width scales with the held fraction
        val lineWidth = dp2px(150f)
        // heldPercentNumber is used as a fraction. For example, 0.25 gives a width of 150dp ×
        // 0.25, about 37.5dp in pixels. A value above 1 makes the bar wider than 150dp.
        val translationXDistance = lineWidth * item.heldPercentNumber

        holder.line.layoutParams = holder.line.layoutParams.apply {
            width = translationXDistance.toInt()
        }

    }
}
