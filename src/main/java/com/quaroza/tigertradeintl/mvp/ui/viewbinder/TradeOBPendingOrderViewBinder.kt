/*
 * Binds a pending-order row in a multitype list by filling the holder's text views from the order
 * and wiring its action buttons. Each bind resets every visibility it touches, because holders are
 * reused across rows. The expand state lives on the data item. A tap flips it, reports it to the
 * listener and rebinds the row, which then shows or hides the control strip. The quotes, details,
 * modify and cancel actions route either to omnibus screens or to paper-trading screens that take
 * the account id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.modifyOBOrder
import com.quaroza.tigertradeintl.mvp.ui.modifyPaperOrder
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog

import me.drakeet.multitype.ItemViewBinder

/**
 * The listener is told the order id and the new expand state on every toggle.
 */
class TradeOBPendingOrderViewBinder(val listener: OnOrderStatusChangeListener) :
    ItemViewBinder<TradeOBPendingOrderData, TradeOBPendingOrderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeOBPendingOrderViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_pending_order, parent, false)
        return TradeOBPendingOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeOBPendingOrderViewHolder, item: TradeOBPendingOrderData) {
        val context = holder.itemView.context

        // Options show their title and subtitle, and other orders show the symbol and the name
        // field.
        if (item.order.isOption) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.symbol
            holder.tvName.text = item.order.nameCN
        }

        // The tag is hidden on every bind, so no row ever shows it.
        holder.tvTag.visibility = View.GONE
        holder.tvLimitPriceTitle.text = item.order.orderPriceTitleText
        holder.tvLimitPrice.text = item.order.orderPriceText
        holder.tvOrderType.text = item.order.type.text()
        holder.tvDate.text = TimeUtil.toString(item.order.createdTime, "MMM dd, yyyy")
        holder.tvTotalQuantity.text = item.order.totalQuantityText
        holder.tvFilledQuantity.text = item.order.filledQuantityText
        holder.tvDirection.text = item.order.orientation.displayText
        holder.tvStatus.text = item.order.statusText

        // The reason box appears only for a canceled order with a non-empty message. Both other
        // branches hide it, so a recycled holder never keeps the reason of another order.
        if (!TextUtils.isEmpty(item.order.message)) {
            if (item.order.isCanceled()) {
                holder.flCancelReason.visibility = View.VISIBLE
                holder.tvCancelReason.text = String.format(getCompatString(R.string.trade_cancel_reason), item.order.message)
            } else {
                holder.flCancelReason.visibility = View.GONE
            }
        } else {
            holder.flCancelReason.visibility = View.GONE
        }

        // The flag is flipped on the item, not the holder, so it stays with the order when views
        // are recycled. notifyItemChanged then reruns this bind, and the block below applies the
        // new state.
        holder.llContent.setOnClickListener {
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.id, item.isExpand)
            adapter.notifyItemChanged(holder.adapterPosition)
        }

        // Exactly one of the control strip and the divider is visible: the expanded state shows
        // the controls and the collapsed state shows the divider.
        if (item.isExpand) {
            holder.llControl.visibility = View.VISIBLE
            holder.divider.visibility = View.GONE
        } else {
            holder.llControl.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
        }

        // Options need expiry, strike and right to open their detail screen, and other orders need
        // only the symbol.
        holder.tvQuotes.setOnClickListener {
            if (item.order.isOption) {
                openOptionDetailActivity(context, item.order.symbol, item.order.expiryLong, item.order.strikeText, item.order.rightUpperCase)
            } else {
                openContractDetailActivity(context, item.order.symbol)
            }
        }
        // An empty account id selects the omnibus account, otherwise the paper trading account
        holder.tvDetails.setOnClickListener {
            if (item.accountId == "") {
                openTradeOBOrderDetailActivity(context, item.order.id)
            } else {
                openPaperTradeOrderDetailActivity(context, item.order.id, item.accountId)
            }
        }
        // This uses the same account-id split as details, and only the paper modify also receives
        // the account id.
        holder.tvModify.setOnClickListener {
            if (item.accountId == "") {
                modifyOBOrder(context, item.order.symbol, item.order)
            } else {
                modifyPaperOrder(context, item.accountId, item.order.symbol, item.order)
            }
        }
        // The omnibus cancel opens the dialog only once verifyTradePwdOrFinger runs its callback.
        // The paper cancel skips that check and passes true plus the account id.
        holder.tvCancel.setOnClickListener {
            if (item.accountId == "") {
                context.verifyTradePwdOrFinger {
                    CancelOrderDialog(context, null, item.order, false).safeShow(context)
                }
            } else {
                CancelOrderDialog(context, null, item.order, true, item.accountId).safeShow(context)
            }
        }
    }
}
