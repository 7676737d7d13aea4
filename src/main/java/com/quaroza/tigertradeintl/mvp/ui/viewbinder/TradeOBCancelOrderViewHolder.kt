/*
 * Caches the views of one canceled-order list row by looking each one up by id when the holder is
 * built, so that binding code can set text and visibility without repeated lookups. Every lookup
 * runs in the constructor. The inflated layout must contain each id listed here, or the non-null
 * property assignment throws when the holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeOBCancelOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val llContent: LinearLayout = itemView.findViewById(R.id.ll_item_trade_canceled_order_content)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_name)
    val tvTag: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_tag)
    val tvLimitPrice: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_limit_price)
    /**
     * The label is kept apart from its value so that binding code can change or hide the title
     * separately from the price text.
     */
    val tvLimitPriceTitle: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_limit_price_title)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_type)
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_date)
    val tvTotalQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_total_quantity)
    val tvFilledQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_filled_quantity)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_direction)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_status)
    /**
     * The frame wraps the reason text so that the whole block, including any padding, can be
     * hidden as one view.
     */
    val flCancelReason: FrameLayout = itemView.findViewById(R.id.fl_item_trade_canceled_order_cancel_reason)
    val tvCancelReason: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_cancel_reason)
    val divider: View = itemView.findViewById(R.id.divider_item_trade_canceled_order)
    /**
     * This row holds the quotes and details actions; tvQuotes and tvDetails below sit inside it.
     */
    val llControl: LinearLayout = itemView.findViewById(R.id.ll_item_trade_canceled_order_control)
    val tvQuotes: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_quotes)
    val tvDetails: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_details)
}
