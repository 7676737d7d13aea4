/*
 * Caches the views of one order row so that binding does no repeated lookups. Each reference is
 * resolved once when the holder is created from the inflated row layout. The binder then reads and
 * writes only these fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailOrderDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Whole tappable content area. Its click toggles expansion.
     */
    val flContent: FrameLayout = itemView.findViewById(R.id.fl_item_stock_detail_order_content)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_type)
    val tvOrderTypeAddition: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_type_addition)
    val tvTotalQuantity: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_total_quantity)
    val tvFilledQuantity: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_filled_quantity)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_direction)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_status)

    /**
     * Frame around the cancel-reason text. Its visibility is toggled as a unit.
     */
    val flCancelReason: FrameLayout = itemView.findViewById(R.id.fl_item_stock_detail_order_cancel_reason)
    val tvCancelReason: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_cancel_reason)

    /**
     * Strip of action buttons shown only while expanded. The divider is shown in its place when
     * collapsed.
     */
    val llControl : LinearLayout = itemView.findViewById(R.id.ll_item_stock_detail_order_control)
    val divider  : View = itemView.findViewById(R.id.divider_item_stock_detail_order)
    val tvDetails: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_details)
    val tvModify: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_modify)
    val tvCancel: TextView = itemView.findViewById(R.id.tv_item_stock_detail_order_cancel)
}
