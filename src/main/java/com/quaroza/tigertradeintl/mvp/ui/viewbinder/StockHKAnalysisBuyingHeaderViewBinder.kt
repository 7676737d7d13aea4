/*
 * Binds a plain String item to the header row of the buying list by inflating the header layout
 * and putting the string into its one text view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StockHKAnalysisBuyingHeaderViewBinder : ItemViewBinder<String, StockHKAnalysisBuyingHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHKAnalysisBuyingHeaderViewHolder {
        val root = inflater.inflate(R.layout.list_item_stock_hk_analysis_buying_header, parent, false)
        return StockHKAnalysisBuyingHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockHKAnalysisBuyingHeaderViewHolder, type: String) {
        // The String item is shown as it is, with no formatting.
        holder.type.text = type
    }
}
