/*
 * Binds order rows in a cancelled-orders list, writing symbol, name, tag, prices, quantities,
 * date, direction, status and an optional cancel reason from the Order, then attaching click
 * handlers. Expansion lives in the TradeCancelOrderData item rather than the holder, so a recycled
 * view shows the right state. A tap on the content flips that flag, informs the listener and asks
 * the adapter to rebind the row, which then shows or hides the control bar.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity

import me.drakeet.multitype.ItemViewBinder

class TradeCancelOrderViewBinder(
    val listener: OnOrderStatusChangeListener
) : ItemViewBinder<TradeCancelOrderData, TradeCancelOrderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeCancelOrderViewHolder {
        return TradeCancelOrderViewHolder(inflater.inflate(R.layout.list_item_trade_canceled_order, parent, false))
    }

    override fun onBindViewHolder(holder: TradeCancelOrderViewHolder, item: TradeCancelOrderData) {
        val context = holder.itemView.context
        // Only a market equal to Region.HK's name sets this flag, which is passed to
        // getOrderPriceText below.
        val isHkStock = item.order.market == Region.HK.name
        if (item.order.isOption()) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.showSymbol
            holder.tvName.text = item.order.nameCN
        }

        // A main order takes precedence, so the primary tag shows even if isAdditional is also
        // true. When neither applies, GONE removes the tag so it takes no space.
        if (item.order.isMainOrder) {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = R.string.trade_order_primary.getCompatString()
        } else if (item.order.isAdditional()) {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = R.string.trade_order_trigger.getCompatString()
        } else {
            holder.tvTag.visibility = View.GONE
        }
        holder.tvLimitPrice.text = item.order.getOrderPriceText(isHkStock)
        holder.tvLimitPriceTitle.text = item.order.orderPriceTitleText
        holder.tvOrderType.text = item.order.orderTypeText
        holder.tvDate.text = TimeUtil.toString(item.order.openTime, "MMM dd, yyyy")
        holder.tvTotalQuantity.text = item.order.totalQuantityText
        holder.tvFilledQuantity.text = item.order.filledQuantityText

        holder.tvDirection.text = item.order.orientation.displayText
        // The raw display text must equal "Buy" exactly before it is replaced by localized text.
        // Any other value is shown as a sell, colored with getMarketColor(false).
        if (holder.tvDirection.text.toString() == "Buy") {
            holder.tvDirection.text = R.string.trade_buy.getCompatString()
            holder.tvDirection.setTextColor(getMarketColor(true))
        } else {
            holder.tvDirection.text = R.string.trade_sell.getCompatString()
            holder.tvDirection.setTextColor(getMarketColor(false))
        }
        holder.tvStatus.text = item.order.statusText

        // The reason line appears only for a cancelled status with a non-empty remark, which is
        // inserted into the trade_cancel_reason format string.
        if (!TextUtils.isEmpty(item.order.remark) && item.order.orderStatus.isCanceled) {
            holder.flCancelReason.visibility = View.VISIBLE
            holder.tvCancelReason.text =
                String.format(R.string.trade_cancel_reason.getCompatString(), item.order.remark)
        } else {
            holder.flCancelReason.visibility = View.GONE
        }

        holder.llContent.setOnClickListener {
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.orderId, item.isExpand)
            // Rebinding runs the isExpand branch below, which swaps the control bar and divider.
            adapter.notifyItemChanged(holder.adapterPosition)
        }

        if (item.isExpand) {
            holder.llControl.visibility = View.VISIBLE
            holder.divider.visibility = View.GONE
        } else {
            holder.llControl.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
        }
        holder.tvQuotes.setOnClickListener {
            // Options open the option detail screen keyed by symbol, expiry, strike and right.
            // Every other order opens the contract screen by symbol alone.
            if (item.order.isOption()) {
                openOptionDetailActivity(
                    context,
                    item.order.symbol,
                    item.order.expiryLong,
                    item.order.strikeText,
                    item.order.rightUpperCase
                )
            } else {
                openContractDetailActivity(context, item.order.symbol)
            }
        }
        holder.tvDetails.setOnClickListener {
            openTradeOrderDetailActivity(context, item.order.orderId)
        }
    }

}
