/*
 * Renders an open order as a list row and opens an action popup on long press. Binding picks
 * option or stock titles, a primary or trigger tag, the region-aware price, filled/total quantity
 * and a colored buy or sell label. The popup receives the item's isModify flag. Choosing details
 * or modify first notifies the OnOpenOrderViewBinderListener passed to the constructor and then
 * navigates, while cancel only shows a cancel dialog. Each choice also logs an analytics event.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.modifyOrder
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.widget.PositionExtendWindow
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog
import me.drakeet.multitype.ItemViewBinder

class OpenOrderViewBinder(val openOrderListener: OnOpenOrderViewBinderListener) : ItemViewBinder<OpenOrder, OpenOrderViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OpenOrderViewHolder {
        return OpenOrderViewHolder(inflater.inflate(R.layout.list_position_open_order, parent, false))
    }

    override fun onBindViewHolder(holder: OpenOrderViewHolder, item: OpenOrder) {
        val context = holder.itemView.context
        // Options show their own title and subtitle in place of symbol and nameCN.
        if (item.order.isOption()) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.showSymbol
            holder.tvName.text = item.order.nameCN
        }
        when {
            item.order.isMainOrder -> {
                holder.tvTag.visibility = View.VISIBLE
                holder.tvTag.text = getCompatString(R.string.trade_order_primary)
            }
            item.order.isAdditional() -> {
                holder.tvTag.visibility = View.VISIBLE
                holder.tvTag.text = getCompatString(R.string.trade_order_trigger)
            }
            else -> {
                holder.tvTag.visibility = View.GONE
            }
        }
        // The same HK check drives both the price text and the region formatting. A market equal
        // to Region.HK.name formats as Hong Kong, and every other market does not.
        holder.tvPrice.text = NumberUtil.addRegionWithoutRate(item.order.getOrderPriceText(item.order.market == Region.HK.name),item.order.market == Region.HK.name)
        holder.tvFillTotal.text = "${item.order.filledQuantityText}/${item.order.totalQuantityText}"
        holder.tvAction.text = item.order.orientation.displayText
        // Only a displayText exactly equal to "Buy" counts as a buy. Any other value, including a
        // different casing, gets the sell string and sell color.
        if (holder.tvAction.text.toString() == "Buy") {
            holder.tvAction.text = getCompatString(R.string.trade_buy)
            holder.tvAction.setTextColor(getMarketColor(true))
        } else {
            holder.tvAction.text = getCompatString(R.string.trade_sell)
            holder.tvAction.setTextColor(getMarketColor(false))
        }

        // The listener is set again on every bind, so the popup always acts on the item currently
        // bound to this recycled row. Returning true consumes the long press.
        holder.itemView.setOnLongClickListener {
            val positionExtendWindow = PositionExtendWindow(context, item.isModify)
            positionExtendWindow.listener = object :PositionExtendWindow.OnPositionExtendWindowListener{
                override fun clickDetails() {
                    // The host listener runs before the detail screen opens.
                    openOrderListener.showDetails()
                    openTradeOrderDetailActivity(context, item.order.orderId)
                    FirebaseAnalyticsModel.logEvent("trade_orderDetails")
                }

                override fun clickModify() {
                    openOrderListener.modifyOrder()
                    modifyOrder(context, item.order.symbol, item.order)
                    FirebaseAnalyticsModel.logEvent("trade_orderModify")
                }

                // Cancel skips openOrderListener and only shows the dialog through safeShow.
                override fun clickCancel() {
                    val cancelOrderDialog = CancelOrderDialog(context, item.order, null, false)
                    cancelOrderDialog.safeShow(context)
                    FirebaseAnalyticsModel.logEvent("trade_orderCancel")
                }

            }
            // The x offset is (screen width − 100dp) / 2 and the y offset is −83dp. For example,
            // at density 3 on a 1080px screen, x = (1080 − 300) / 2 = 390px and y = −249px, which
            // lifts the popup up from the row's bottom edge.
            positionExtendWindow.showAsDropDown(holder.itemView,(getScreenWidthPx()- dp2px(100f)) / 2, -dp2px(83f))
            true
        }


    }


    /**
     * Implemented by the host so it can react before the binder navigates to the modify or detail
     * screens.
     */
    interface OnOpenOrderViewBinderListener{
        fun modifyOrder()
        fun showDetails()
    }

}
