/*
 * Binds FinTableColumnData to a column cell. onCreateViewHolder inflates the cell layout, and
 * onBindViewHolder sets the text and picks one of two text sizes from the text's length.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getDimenSize
import me.drakeet.multitype.ItemViewBinder

class FinTableColumnViewBinder : ItemViewBinder<FinTableColumnData, FinTableColumnViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FinTableColumnViewHolder {
        return FinTableColumnViewHolder(
                inflater.inflate(
                        R.layout.list_item_column_stock_detail_fin_table,
                        parent,
                        false
                ))
    }

    override fun onBindViewHolder(holder: FinTableColumnViewHolder, item: FinTableColumnData) {
        holder.tvColumn.text = item.column
        // A 30-character label gets public_text_size_tiny_10 and a 29-character one gets
        // public_text_size_micro. Each bind sets one of the two sizes, so a recycled cell never
        // keeps a size from an earlier item. COMPLEX_UNIT_PX applies the resolved size with no
        // further scaling.
        if (item.column.length >= 30) {
            holder.tvColumn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenSize(R.dimen.public_text_size_tiny_10).toFloat())
        }else{
            holder.tvColumn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenSize(R.dimen.public_text_size_micro).toFloat())
        }
    }

}
