/*
 * Caches the views of one filled-order list row for TradeOBFilledOrderViewBinder, looking each one
 * up by id once in the constructor. The binder sets these views on every bind, fills the optional
 * note and toggles the control row against the divider. Each id must exist in the inflated layout,
 * or construction throws.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TradeOBFilledOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val llContent: LinearLayout = itemView.findViewById(R.id.ll_item_trade_filled_order_content)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_name)
    val tvDirection: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_direction)
    val tvTag: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_tag)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_type)
    /**
     * The binder hides this frame unless a discount or liquidation note was appended to
     * tvAdditional.
     */
    val flAdditional: FrameLayout = itemView.findViewById(R.id.fl_item_trade_filled_order_additional)
    val tvAdditional: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_additional)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_price)
    val tvQuantity: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_quantity)
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_date)
    /**
     * The binder makes this visible only when the item is expanded, and sets the divider to the
     * opposite visibility.
     */
    val llControl: LinearLayout = itemView.findViewById(R.id.ll_item_trade_filled_order_control)
    val divider: View = itemView.findViewById(R.id.divider_item_trade_filled_order)
    /**
     * Opens the quote screen for the order; option orders go to the option detail screen.
     */
    val tvQuotes: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_quotes)
    val tvDetails: TextView = itemView.findViewById(R.id.tv_item_trade_filled_order_details)
}
