/*
 * Caches the child views of one cancelled-order list row. Each view is looked up once by resource
 * id when the holder is created, so a RecyclerView adapter can fill the views on every bind
 * without searching the layout again. The holder has no data and no logic; whoever binds it sets
 * all text, colors and visibility.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

/**
 * Properties are initialised in declaration order during construction. Because their types are
 * non-null, an id missing from the inflated layout makes construction fail instead of leaving a
 * null view for later.
 */
class TradeCancelOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val llContent: LinearLayout = itemView.findViewById(R.id.ll_item_trade_canceled_order_content)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_name)
    val tvTag: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_tag)
    val tvLimitPrice: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_limit_price)
    val tvLimitPriceTitle: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_limit_price_title)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_type)
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_date)
    val tvTotalQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_total_quantity)
    val tvFilledQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_filled_quantity)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_direction)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_status)
    /**
     * The frame and the text inside it are held separately, so the binder can act on the whole
     * cancel-reason block or on its text alone.
     */
    val flCancelReason: FrameLayout = itemView.findViewById(R.id.fl_item_trade_canceled_order_cancel_reason)
    val tvCancelReason: TextView = itemView.findViewById(R.id.tv_item_trade_canceled_order_cancel_reason)
    val divider: View = itemView.findViewById(R.id.divider_item_trade_canceled_order)
    val llControl: LinearLayout = itemView.findViewById(R.id.ll_item_trade_canceled_order_control)
    val tvQuotes: TextView =itemView.findViewById(R.id.tv_item_trade_canceled_order_quotes)
    val tvDetails: TextView =itemView.findViewById(R.id.tv_item_trade_canceled_order_details)
}
