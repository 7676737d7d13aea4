/*
 * Caches the date, shares and ratio text views of one detail row;
 * HKStockBrokerPosDetailsItemViewBinder fills tv1, tv2 and tv3 in that order.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HKStockBrokerPosDetailsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tv1 : TextView = itemView.findViewById(R.id.tv_list_item_hk_stock_broker_pos_details_item_date)
    val tv2 : TextView = itemView.findViewById(R.id.tv_list_item_hk_stock_broker_pos_details_item_shares)
    val tv3 : TextView = itemView.findViewById(R.id.tv_list_item_hk_stock_broker_pos_details_item_ratio)
}
