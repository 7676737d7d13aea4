/*
 * Fills a balance row from StatementBalanceItemData, showing either two amounts or one.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class StatementBalanceItemViewBinder:ItemViewBinder<StatementBalanceItemData,StatementBalanceItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StatementBalanceItemViewHolder {
        // The row is not attached here, because the RecyclerView attaches it.
        val itemView:View = inflater.inflate(R.layout.list_item_statement,parent,false)
        return StatementBalanceItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StatementBalanceItemViewHolder, item: StatementBalanceItemData) {
        holder.tvKey.text = item.key

        // Visibility is set in both branches because recycled holders keep their last state.
        // Without permission the middle column is GONE and USD moves to the right column, so
        // hkdValue is not shown.
        if (item.hkStockPermission){
            holder.tvFirstValue.visibility = View.VISIBLE
            holder.tvFirstValue.text = item.usdValue
            holder.tvSecondValue.text = item.hkdValue
        } else{
            holder.tvFirstValue.visibility = View.GONE
            holder.tvSecondValue.text = item.usdValue
        }
    }
}
