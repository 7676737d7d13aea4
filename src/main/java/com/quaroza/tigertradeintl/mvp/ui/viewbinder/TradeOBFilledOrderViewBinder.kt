/*
 * Binds filled orders to rows of a multitype RecyclerView list. onCreateViewHolder inflates the
 * row layout and wraps it in a holder. onBindViewHolder fills the text from the order, builds an
 * optional note, and wires three click handlers. The expanded state lives in the data item rather
 * than the holder, so it survives view recycling. A tap flips the flag, reports it to the
 * listener, and asks the adapter to rebind that position.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity

import me.drakeet.multitype.ItemViewBinder

class TradeOBFilledOrderViewBinder(val listener: OnOrderStatusChangeListener)
    : ItemViewBinder<TradeOBFilledOrderData, TradeOBFilledOrderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): TradeOBFilledOrderViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = inflater.inflate(R.layout.list_item_trade_filled_order, parent, false)
        return TradeOBFilledOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeOBFilledOrderViewHolder,
                                  item: TradeOBFilledOrderData) {

        val itemView = holder.itemView
        val context = itemView.context

        // Option orders show their option title and subtitle; all other orders show the symbol and
        // nameCN.
        if (item.order.isOption) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.symbol
            holder.tvName.text = item.order.nameCN
        }

        holder.tvTag.visibility = View.GONE
        holder.tvOrderType.text = item.order.type.text()
        holder.tvDirection.text = item.order.orientation.displayText
        holder.tvPrice.text = NumberUtil.formatPrice(item.order.avgFillPrice)
        holder.tvQuantity.text = item.order.filledQuantityText
        holder.tvDate.text = TimeUtil.toString(item.order.updatedTime, "MMM dd, yyyy hh:mm a z")
        // Holders are reused and the steps below only append, so the note is cleared and hidden
        // first to drop text left by a previous item.
        holder.tvAdditional.text = ""
        holder.flAdditional.visibility = View.GONE

        if (item.order.isDiscount()) {
            val discountStr = if (item.order.isCommissionWaived())
                getCompatString(R.string.trade_commission_waived)
            else
                getCompatString(R.string.trade_commission_redeemable)
            holder.flAdditional.visibility = View.VISIBLE
            holder.tvAdditional.append(discountStr)
        }

        if (item.order.liquidation) {
            var liquidationStr = getCompatString(R.string.trade_order_liquidation)
            // A newline is added only when the discount note already wrote text. An order with
            // both notes gets two lines; a liquidation-only order gets one.
            if (!TextUtils.isEmpty(holder.tvAdditional.text.toString()))
                liquidationStr = "\n" + liquidationStr
            holder.flAdditional.visibility = View.VISIBLE
            holder.tvAdditional.append(liquidationStr)
        }

        holder.llContent.setOnClickListener {
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.id, item.isExpand)
            // Rebinding reruns this method, which applies the visibility toggle below using the
            // flipped flag.
            adapter.notifyItemChanged(holder.adapterPosition)
        }

        // The expanded state shows the control row and hides the divider; the collapsed state does
        // the reverse.
        if (item.isExpand) {
            holder.llControl.visibility = View.VISIBLE
            holder.divider.visibility = View.GONE
        } else {
            holder.llControl.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
        }

        holder.tvQuotes.setOnClickListener {
            if (item.order.isOption) {
                openOptionDetailActivity(context, item.order.symbol,
                        item.order.expiryLong, item.order.strikeText, item.order.rightUpperCase)
            } else {
                openContractDetailActivity(context, item.order.symbol)
            }
        }

        holder.tvDetails.setOnClickListener {
            // An empty accountId opens the OB order detail screen; any other value opens the
            // paper-trade detail screen for that account.
            if (item.accountId == "") {
                openTradeOBOrderDetailActivity(context, item.order.id)
            } else {
                openPaperTradeOrderDetailActivity(context, item.order.id, item.accountId)
            }
        }
    }
}
