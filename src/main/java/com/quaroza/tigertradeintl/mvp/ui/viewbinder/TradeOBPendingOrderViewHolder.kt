/*
 * Looks up every child of the pending-order row once, at construction, so the binder can fill them
 * on each bind without further findViewById calls. The fields split into two groups: the summary,
 * from the content row down to the divider, and the action strip that the binder shows only while
 * the row is expanded.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeOBPendingOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Tapping this content area toggles the row's expanded state.
     */
    val llContent: LinearLayout = itemView.findViewById(R.id.ll_item_trade_pending_order_content)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_name)
    val tvTag: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_tag)
    val tvLimitPrice: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_limit_price)
    val tvLimitPriceTitle: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_limit_price_title)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_type)
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_date)
    val tvTotalQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_total_quantity)
    val tvFilledQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_filled_quantity)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_direction)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_status)
    /**
     * This is the frame around the cancel reason, and the binder shows or hides it as a unit.
     */
    val flCancelReason: FrameLayout = itemView.findViewById(R.id.fl_item_trade_pending_order_cancel_reason)
    val tvCancelReason: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_cancel_reason)
    /**
     * The divider is visible only while the row is collapsed, in place of the control strip.
     */
    val divider: View = itemView.findViewById(R.id.divider_item_trade_pending_order)

    /**
     * This holds the four action buttons below and is hidden unless the row is expanded.
     */
    val llControl: LinearLayout = itemView.findViewById(R.id.ll_item_trade_pending_order_control)
    val tvQuotes: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_quotes)
    val tvDetails: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_details)
    val tvModify: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_modify)
    val tvCancel: TextView = itemView.findViewById(R.id.tv_item_trade_pending_order_cancel)
}
