/*
 * Binds one canceled-order row for an OmnibusOrder. Each bind fills the symbol, price, type, date,
 * quantities, direction and status, and shows a cancel reason when one applies. As in the
 * filled-order binder, the expanded flag lives on the TradeOBCancelOrderData item. Tapping the row
 * toggles that flag, reports it by order id and rebinds the row. The details button picks its
 * screen from the item's accountId.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import me.drakeet.multitype.ItemViewBinder

class TradeOBCancelOrderViewBinder(
        val listener: OnOrderStatusChangeListener
) : ItemViewBinder<TradeOBCancelOrderData, TradeOBCancelOrderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeOBCancelOrderViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_canceled_order, parent, false)
        return TradeOBCancelOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: TradeOBCancelOrderViewHolder, item: TradeOBCancelOrderData) {
        val context = holder.itemView.context
        // 数据
        if (item.order.isOption) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.symbol
            holder.tvName.text = item.order.nameCN
        }
        // No tag is shown for any order in this row type.
        holder.tvTag.visibility = View.GONE
        holder.tvLimitPrice.text = item.order.orderPriceText
        holder.tvLimitPriceTitle.text = item.order.orderPriceTitleText
        holder.tvOrderType.text = item.order.type.text()
        // Only the creation date is shown, with no time of day, unlike the filled-order row.
        holder.tvDate.text = TimeUtil.toString(item.order.createdTime, "MMM dd, yyyy")

        holder.tvTotalQuantity.text = item.order.totalQuantityText
        holder.tvFilledQuantity.text = item.order.filledQuantityText
        holder.tvDirection.text = item.order.orientation.displayText
        holder.tvStatus.text = item.order.statusText

        // The reason frame appears only when the order is canceled and its message is non-empty,
        // and the message is placed into the localized template. Otherwise the frame is hidden, so
        // a recycled row does not keep an old reason.
        if (!TextUtils.isEmpty(item.order.message) && item.order.isCanceled()) {
            holder.flCancelReason.visibility = View.VISIBLE
            holder.tvCancelReason.text = String.format(getCompatString(R.string.trade_cancel_reason), item.order.message)
        } else {
            holder.flCancelReason.visibility = View.GONE
        }

        // 折叠 和 点击事件
        holder.llContent.setOnClickListener {
            // The flag is toggled on the data item and reported by order.id; notifyItemChanged
            // rebinds the row so the branch below applies the new state.
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.id, item.isExpand)
            // 刷新当前项，切换控制栏与分割线
            adapter.notifyItemChanged(holder.adapterPosition)
        }
        if (item.isExpand) {
            holder.llControl.visibility = View.VISIBLE
            holder.divider.visibility = View.GONE
        } else {
            holder.llControl.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
        }

        // Action
        holder.tvQuotes.setOnClickListener {
            if (item.order.isOption) {
                openOptionDetailActivity(context, item.order.symbol, item.order.expiryLong, item.order.strikeText, item.order.rightUpperCase)
            } else {
                openContractDetailActivity(context, item.order.symbol)
            }
        }
        holder.tvDetails.setOnClickListener {
            // An accountId equal to the empty string opens the OB order detail by order id; any
            // other value opens the paper-trade detail with both the order id and the accountId.
            if (item.accountId == "") {
                openTradeOBOrderDetailActivity(context, item.order.id)
            } else {
                openPaperTradeOrderDetailActivity(context, item.order.id, item.accountId)
            }
        }
    }
}
