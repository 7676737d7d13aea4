/*
 * Binds one filled-order row in a multitype list. onCreateViewHolder inflates the row layout into
 * a TradeFilledOrderViewHolder. onBindViewHolder copies the order's fields into that holder's
 * views. The expanded state is kept on the TradeFilledOrderData item rather than on the holder.
 * Tapping the row flips that state, reports it to the listener and asks the adapter to rebind the
 * row, which shows or hides the control bar and its quote and detail buttons.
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
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import me.drakeet.multitype.ItemViewBinder

class TradeFilledOrderViewBinder(
        val listener: OnOrderStatusChangeListener
) : ItemViewBinder<TradeFilledOrderData, TradeFilledOrderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TradeFilledOrderViewHolder {
        val view = inflater.inflate(R.layout.list_item_trade_filled_order, parent, false)
        return TradeFilledOrderViewHolder(view)
    }

    /**
     * Every view is set on each bind, in both branches, because holders are recycled and would
     * otherwise keep the previous order's text, visibility or color.
     */
    override fun onBindViewHolder(holder: TradeFilledOrderViewHolder, item: TradeFilledOrderData) {
        val context = holder.itemView.context
        // 数据
        if (item.order.isOption()) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.showSymbol
            holder.tvName.text = item.order.nameCN
        }
        // isMainOrder is checked first, so an order that is also additional still gets the primary
        // tag.
        if (item.order.isMainOrder) {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = getCompatString(R.string.trade_order_primary)
        } else if (item.order.isAdditional()) {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = getCompatString(R.string.trade_order_trigger)
        } else {
            holder.tvTag.visibility = View.GONE
        }

        holder.tvOrderType.text = item.order.orderTypeText
        holder.tvDirection.text = item.order.orientation.displayText
        // The display text is compared with the literal "Buy"; any other value, including an empty
        // one, gets the localized sell label and the falling-market color.
        if (holder.tvDirection.text.toString() == "Buy") {
            holder.tvDirection.text = getCompatString(R.string.trade_buy)
            holder.tvDirection.setTextColor(getMarketColor(true))
        } else {
            holder.tvDirection.text = getCompatString(R.string.trade_sell)
            holder.tvDirection.setTextColor(getMarketColor(false))
        }
        // isHK is true only when the order's market string equals the HK enum constant's name.
        holder.tvPrice.text = NumberUtil.formatPrice(item.order.avgFillPrice, isHK = item.order.market == Region.HK.name)
        holder.tvQuantity.text = item.order.filledQuantityText
        holder.tvDate.text = TimeUtil.toString(item.order.latestTime, "MMM dd, yyyy hh:mm a z")
        // 附加信息
        var firstLine: String? = null
        // Text is cleared and the frame hidden first because the notes below are added with
        // append, which on a recycled holder would pile onto the last order's notes.
        holder.tvAdditional.text = ""
        holder.flAdditional.visibility = View.GONE
        // discount
        if (item.order.isDiscount()) {
            firstLine = if (item.order.isCommissionWaived()) {
                getCompatString(R.string.trade_commission_waived)
            } else {
                getCompatString(R.string.trade_commission_redeemable)
            }
            holder.flAdditional.visibility = View.VISIBLE
            holder.tvAdditional.append(firstLine)
        }
        // liquidation
        if (item.order.liquidation) {
            var additional = getCompatString(R.string.trade_order_liquidation)
            // The newline is added only when a discount line was written, so a liquidation-only
            // order has no leading blank line, while an order with both notes shows two lines.
            if (!TextUtils.isEmpty(firstLine)) {
                additional = "\n$additional"
            }
            holder.flAdditional.visibility = View.VISIBLE
            holder.tvAdditional.append(additional)
        }
        // 折叠 和 点击事件
        holder.llContent.setOnClickListener {
            // The flag lives on the data item, so it survives scrolling; notifyItemChanged rebinds
            // this row, and the visibility branch below then applies the new value.
            item.isExpand = !item.isExpand
            listener.clickExpand(item.order.orderId, item.isExpand)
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
            // Options open the option screen keyed by symbol, expiry, strike and right; everything
            // else opens the contract screen by symbol alone.
            if (item.order.isOption()) {
                openOptionDetailActivity(context, item.order.symbol, item.order.expiryLong, item.order.strikeText, item.order.rightUpperCase)
            } else {
                openContractDetailActivity(context, item.order.symbol)
            }
        }
        holder.tvDetails.setOnClickListener {
            openTradeOrderDetailActivity(context, item.order.orderId)
        }
    }
}
