/*
 * Inflates the indicator settings footer and connects its add-more view to the add action held in
 * the footer data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class IndicatorParamFooterItemViewBinder : ItemViewBinder<IndicatorParamFooterData, IndicatorParamFooterViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IndicatorParamFooterViewHolder {
        val root = inflater.inflate(R.layout.list_footer_indicator_setting, parent, false)
        return IndicatorParamFooterViewHolder(root)
    }

    /**
     * The listener is replaced on every bind, so a recycled footer always calls the current data's
     * add.
     */
    override fun onBindViewHolder(viewHolder: IndicatorParamFooterViewHolder, data: IndicatorParamFooterData) {
        viewHolder.addMore.setOnClickListener {
            data.add()
        }
    }
}
