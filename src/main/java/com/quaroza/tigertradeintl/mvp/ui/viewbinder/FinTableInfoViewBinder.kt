/*
 * Binds FinTableInfoData to an info cell. onCreateViewHolder inflates the info layout into a
 * FinTableInfoViewHolder, and onBindViewHolder copies non-empty text into it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class FinTableInfoViewBinder : ItemViewBinder<FinTableInfoData, FinTableInfoViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FinTableInfoViewHolder {
        return FinTableInfoViewHolder(
                inflater.inflate(
                        R.layout.list_item_info_stock_detail_fin_table,
                        parent,
                        false
                ))
    }

    override fun onBindViewHolder(holder: FinTableInfoViewHolder, item: FinTableInfoData) {
        // Null and "" skip the assignment, so the TextView keeps whatever text it already had.
        item.info?.let {
            if (it.isNotEmpty()){
                holder.tvColumn.text = it
            }
        }

    }

}
