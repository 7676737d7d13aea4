/*
 * Fills one order row in a stock-detail list with the order's type, quantities, direction, status,
 * main/trigger tag and cancel reason, and an expandable strip of detail, modify and cancel
 * buttons. A tap on the content area flips the item's isExpand flag, reports the order id and new
 * flag to the listener, and redraws the whole adapter. The next bind reads that flag to show or
 * hide the strip. Because the flag lives on the item, not the holder, the expanded state follows
 * the order when rows are recycled.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.mvp.ui.modifyOrder
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog
import me.drakeet.multitype.ItemViewBinder

class StockDetailOrderDataViewBinder(val listener: OnStockDetailOrderDataViewBinderListener)
    : ItemViewBinder<StockDetailOrderData, StockDetailOrderDataViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailOrderDataViewHolder {
        val view = inflater.inflate(R.layout.list_item_stock_detail_order, parent, false)
        return StockDetailOrderDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockDetailOrderDataViewHolder, item: StockDetailOrderData) {
        holder.itemView.context.let { context ->

            holder.tvOrderType.text = try {
                // "MAIN" and any unlisted attachType both show the order type's own text. If
                // evaluating the when throws, the catch shows that same text.
                when (item.order.attachType) {
                    "MAIN" -> item.order.type.text()
                    "LOSS" -> getCompatString(R.string.trade_additional_order_type_stop_loss)
                    "PROFIT" -> getCompatString(R.string.trade_additional_order_type_stop_profit)
                    else -> item.order.type.text()
                }
            } catch (e: Exception) {
                item.order.type.text()
            }
            holder.tvTotalQuantity.text = item.order.totalQuantityText
            holder.tvFilledQuantity.text = item.order.filledQuantityText
            holder.tvDirection.text = item.order.orientation.displayText

            // Compares the displayed text to the literal "Buy". Any other text, including an empty
            // one, is relabelled as sell and gets the sell market colour.
            if (holder.tvDirection.text.toString() == "Buy") {
                holder.tvDirection.text = getCompatString(R.string.trade_buy)
                holder.tvDirection.setTextColor(getMarketColor(true))
            } else {
                holder.tvDirection.text = getCompatString(R.string.trade_sell)
                holder.tvDirection.setTextColor(getMarketColor(false))
            }
            holder.tvStatus.text = item.order.statusText
            // The main-order check runs first, so an order that is both main and additional gets
            // the primary tag. Every branch sets visibility, so a recycled holder never keeps a
            // stale tag.
            if (item.order.isMainOrder) {
                holder.tvOrderTypeAddition.visibility = View.VISIBLE
                holder.tvOrderTypeAddition.text = getCompatString(R.string.trade_order_primary)
            } else if (item.order.isAdditional()) {
                holder.tvOrderTypeAddition.visibility = View.VISIBLE
                holder.tvOrderTypeAddition.text = getCompatString(R.string.trade_order_trigger)
            } else {
                holder.tvOrderTypeAddition.visibility = View.GONE
            }
            // The cancel reason shows only when the remark is non-empty and the status is
            // cancelled. A cancelled order with no remark hides the frame.
            if (!TextUtils.isEmpty(item.order.remark) && item.order.orderStatus.isCanceled) {
                holder.flCancelReason.visibility = View.VISIBLE
                holder.tvCancelReason.text = item.order.remark
            } else {
                holder.flCancelReason.visibility = View.GONE
            }
            holder.flContent.setOnClickListener {
                item.isExpand = !item.isExpand
                listener.clickExpand(item.order.orderId, item.isExpand)
                // Rebinding every row is what carries the flipped flag to the visibility branch
                // below. Without it the strip would not change until the row was rebound for some
                // other reason.
                adapter.notifyDataSetChanged()
            }
            // Expanded rows swap the divider for the control strip. Both views are set in each
            // branch so recycled holders stay consistent.
            if(item.isExpand){
                holder.llControl.visibility = View.VISIBLE
                holder.divider.visibility = View.GONE
            }else{
                holder.llControl.visibility = View.GONE
                holder.divider.visibility = View.VISIBLE
            }
            holder.tvDetails.setOnClickListener {
                openTradeOrderDetailActivity(context, item.order.orderId)
            }
            holder.tvModify.setOnClickListener {
                modifyOrder(context, item.order.symbol, item.order)
            }
            holder.tvCancel.setOnClickListener {
                // The cancel dialog is built and shown only inside the callback passed to
                // verifyTradePwdOrFinger.
                context.verifyTradePwdOrFinger() {
                    CancelOrderDialog(context, item.order, null, false).safeShow(context)
                }
            }
        }
    }

    interface OnStockDetailOrderDataViewBinderListener {
        fun clickExpand(orderId: Long, isExpand: Boolean)
    }

}
