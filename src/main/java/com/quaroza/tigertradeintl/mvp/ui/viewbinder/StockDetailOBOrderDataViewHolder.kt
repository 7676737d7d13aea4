/*
 * Holds direct references to each child view of an order row, looked up once when the holder is
 * created so that every rebind reuses them. Each id must exist in the inflated layout, or the
 * non-null typed lookups fail when the holder is constructed.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StockDetailOBOrderDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is the tap target that toggles the row's expansion.
     */
    val flContent: FrameLayout = itemView.findViewById(R.id.fl_item_stock_detail_order_content)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_type)
    val tvOrderTypeAddition: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_type_addition)
    val tvTotalQuantity: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_total_quantity)
    val tvFilledQuantity: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_filled_quantity)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_direction)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_status)

    /**
     * This is the action bar shown only when the row is expanded; the binder keeps exactly one of
     * it and the divider below visible.
     */
    val llControl: LinearLayout = itemView.findViewById(R.id.ll_item_stock_detail_order_control)
    val divider: View = itemView.findViewById(R.id.divider_item_stock_detail_order)
    val tvDetails: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_details)
    val tvModify: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_modify)
    val tvCancel: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_cancel)

}
