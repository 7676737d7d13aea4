/*
 * Turns a FinTableColumnHeaderData into a header row for a MultiType list. onCreateViewHolder
 * inflates the header layout into a FinTableColumnHeaderViewHolder, and onBindViewHolder either
 * fills its TextView or hides it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class FinTableColumnHeaderViewBinder : ItemViewBinder<FinTableColumnHeaderData, FinTableColumnHeaderViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FinTableColumnHeaderViewHolder {
        return FinTableColumnHeaderViewHolder(
                inflater.inflate(
                        R.layout.list_header_column_stock_detail_fin_table,
                        parent,
                        false
                ))
    }

    override fun onBindViewHolder(holder: FinTableColumnHeaderViewHolder, item: FinTableColumnHeaderData) {
        // Null or "" uses INVISIBLE rather than GONE, so the view keeps its layout space and the
        // row stays the same size; its old text is left in place but not shown.
        if (item.columnHeader.isNullOrEmpty()){
            holder.tvHeader.visibility = View.INVISIBLE
        }else{
            // Visibility is reset here because a recycled holder may have been hidden by an
            // earlier empty header.
            holder.tvHeader.visibility = View.VISIBLE
            holder.tvHeader.text = item.columnHeader
        }
    }

}
