/*
 * Binds each pending order wrapper into an expandable list row. It fills in title, tag, price,
 * order type, date, quantities, direction, status and the cancel reason, then sets the click
 * handlers. The expand state lives on TradePendingOrderData and not on the holder, so recycled
 * rows still show the right state. Tapping the content flips the flag, reports it to the listener
 * and rebinds the row through the adapter. The control buttons open quotes, order details or
 * modification, or open a cancel dialog after the user is verified.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.mvp.ui.modifyOrder
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog
import me.drakeet.multitype.ItemViewBinder

class TradePendingOrderViewBinder(val listener: OnOrderStatusChangeListener) : ItemViewBinder<TradePendingOrderData, TradePendingOrderViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradePendingOrderViewHolder{
        return TradePendingOrderViewHolder(inflater.inflate(R.layout.list_item_trade_pending_order, parent, false))
    }

    override fun onBindViewHolder(holder: TradePendingOrderViewHolder, item: TradePendingOrderData) {
        val context = holder.itemView.context
        // Option orders show their option title and subtitle instead of the symbol and name.
        if(item.order.isOption()){
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        }else{
            holder.tvSymbol.text = item.order.showSymbol
            holder.tvName.text = item.order.nameCN
        }
        // The main-order check comes first, so an order that is both a main order and additional
        // gets the primary tag.
        if (item.order.isMainOrder) {
            holder.tvTag.visibility= View.VISIBLE
            holder.tvTag.text = getCompatString(R.string.trade_order_primary)
        } else if (item.order.isAdditional()) {
            holder.tvTag.visibility= View.VISIBLE
            holder.tvTag.text = getCompatString(R.string.trade_order_trigger)
        } else {
            holder.tvTag.visibility= View.GONE
        }
        // The price text is given true only for orders whose market equals the name of Region.HK.
        holder.tvLimitPrice.text = item.order.getOrderPriceText(item.order.market == Region.HK.name)
        holder.tvLimitPriceTitle.text = item.order.orderPriceTitleText
        holder.tvOrderType.text = item.order.orderTypeText
        holder.tvDate.text = TimeUtil.toString(item.order.openTime, "MMM dd, yyyy")
        holder.tvTotalQuantity.text = item.order.totalQuantityText
        // The filled quantity is always shown as a placeholder.
        holder.tvFilledQuantity.text = "--"

        // Replace the raw orientation text with the localized buy/sell label
        holder.tvDirection.text = item.order.orientation.displayText
        // Only a display text that is exactly "Buy" is treated as a buy; every other value is
        // shown with the sell label and colour.
        if (holder.tvDirection.text.toString() == "Buy") {
            holder.tvDirection.text = getCompatString(R.string.trade_buy)
            holder.tvDirection.setTextColor(getMarketColor(true))
        } else {
            holder.tvDirection.text = getCompatString(R.string.trade_sell)
            holder.tvDirection.setTextColor(getMarketColor(false))
        }

        holder.tvStatus.text = item.order.statusText
        // The cancel reason appears only when the order is canceled and has a non-empty remark.
        if (TextUtils.isEmpty(item.order.remark) || !item.order.orderStatus.isCanceled) {
            holder.flCancelReason.visibility= View.GONE
        } else {
            holder.flCancelReason.visibility= View.VISIBLE
            holder.tvCancelReason.text = String.format(getCompatString(R.string.trade_cancel_reason), item.order.remark)
        }

        // The flag is flipped on the item and then the row is rebound, so the visibility block
        // below applies the new state.
        holder.llContent.setOnClickListener {
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.orderId, item.isExpand)
            adapter.notifyItemChanged(holder.adapterPosition)
        }
        // When the row is expanded, the control row replaces the divider, and when it is
        // collapsed, the divider shows again.
        if (item.isExpand) {
            holder.divider.visibility= View.GONE
            holder.llControl.visibility= View.VISIBLE
        } else {
            holder.divider.visibility= View.VISIBLE
            holder.llControl.visibility= View.GONE
        }

        holder.tvQuotes.setOnClickListener {
            if(item.order.isOption()){
                openOptionDetailActivity(context, item.order.symbol, item.order.expiryLong, item.order.strikeText, item.order.rightUpperCase)
            }else{
                openContractDetailActivity(context, item.order.symbol)
            }
        }
        holder.tvDetails.setOnClickListener { openTradeOrderDetailActivity(context, item.order.orderId)  }
        holder.tvModify.setOnClickListener {
            modifyOrder(context, item.order.symbol, item.order)
        }
        holder.tvCancel.setOnClickListener {
            // The cancel dialog opens only from the verification callback.
            context.verifyTradePwdOrFinger {
                (CancelOrderDialog(context, item.order, null, false)).safeShow(context)
            }
        }
    }
}
