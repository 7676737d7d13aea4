/*
 * Binds each OBOpenOrder to a row of the open-order list and gives the row a long-press popup with
 * details, modify and cancel actions. onCreateViewHolder inflates the row layout into an
 * OBOpenOrderViewHolder, and onBindViewHolder fills its text views and installs the long-click
 * listener. Every popup action branches on accountId. An empty id goes to the OB order screens,
 * while a non-empty one goes to the paper-trade screens and passes that id. Details and modify
 * notify openOrderListener before navigating, but cancel does not.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.mvp.ui.modifyOBOrder
import com.quaroza.tigertradeintl.mvp.ui.modifyPaperOrder
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.widget.PositionExtendWindow
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog
import me.drakeet.multitype.ItemViewBinder

class OBOpenOrderViewBinder(val openOrderListener: OnPaperOpenOrderViewBinderListener) : ItemViewBinder<OBOpenOrder, OBOpenOrderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OBOpenOrderViewHolder {
        val view = inflater.inflate(R.layout.list_position_open_order, parent, false)
        return OBOpenOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OBOpenOrderViewHolder, item: OBOpenOrder) {
        val context: Context = holder.itemView.context
        // Option orders show their title and subtitle in the symbol and name slots instead of the
        // plain symbol and name.
        if (item.order.isOption) {
            holder.tvSymbol.text = item.order.optionTitle
            holder.tvName.text = item.order.optionSubTitle
        } else {
            holder.tvSymbol.text = item.order.symbol
            holder.tvName.text = item.order.nameCN
        }
        holder.tvPrice.text = NumberUtil.addRegionWithoutRate(item.order.orderPriceText, false)
        // Shows filled over total, so 3 of 10 filled reads "3/10".
        holder.tvFillTotal.text = item.order.filledQuantityText + "/" + item.order.totalQuantityText
        holder.tvAction.text = item.order.orientation.displayText
        // The raw orientation text set just above is read back and matched against the literal
        // "Buy", then replaced by a localized string. Any other value, including an empty one,
        // falls to the sell branch and gets the sell colour.
        when (holder.tvAction.text.toString()) {
            "Buy" -> {
                holder.tvAction.text = getCompatString(R.string.trade_buy)
                holder.tvAction.setTextColor(getMarketColor(true))
            }
            else -> {
                holder.tvAction.text = getCompatString(R.string.trade_sell)
                holder.tvAction.setTextColor(getMarketColor(false))
            }
        }
        // A new popup is built on every long press, and it captures the item bound at this time.
        // Because recycled rows are rebound, the listener is replaced on each bind and always acts
        // on the row's current order.
        holder.itemView.setOnLongClickListener {
            PositionExtendWindow(context, item.isModify).apply {
                listener = object : PositionExtendWindow.OnPositionExtendWindowListener {
                    override fun clickDetails() {
                        openOrderListener.showDetails()
                        // An empty accountId opens the OB order detail screen; any other value
                        // opens the paper-trade detail screen for that account.
                        if (item.accountId == "") {
                            openTradeOBOrderDetailActivity(context, item.order.id)
                        } else {
                            openPaperTradeOrderDetailActivity(context, item.order.id, item.accountId)
                        }
                        // The same event is logged for both account kinds, after navigation is
                        // started.
                        FirebaseAnalyticsModel.logEvent("simulatetrade_orderDetails")
                    }

                    override fun clickModify() {
                        openOrderListener.modifyOrder()
                        if (item.accountId == "") {
                            modifyOBOrder(context, item.order.symbol, item.order)
                        } else {
                            modifyPaperOrder(context, item.accountId, item.order.symbol, item.order)
                        }
                        FirebaseAnalyticsModel.logEvent("simulatetrade_orderModify")
                    }

                    override fun clickCancel() {
                        if (item.accountId == "") {
                            // The OB and paper cases differ only in the boolean flag and the extra
                            // accountId passed to CancelOrderDialog.
                            CancelOrderDialog(context, null, item.order, false).safeShow(context)
                        } else {
                            CancelOrderDialog(context, null, item.order, true, item.accountId).safeShow(context)
                        }
                        FirebaseAnalyticsModel.logEvent("simulatetrade_orderCancel")
                    }
                }
                // Horizontal offset from the anchor's left edge that centres a 100dp span across
                // the screen. With a 1080px screen at density 3, dp2px(100f) is 300, so x = (1080
                // - 300) / 2 = 390.
                val x: Int = (getScreenWidthPx() - dp2px(100f)) / 2
                // showAsDropDown places the popup below the anchor's bottom edge, so a negative y
                // lifts it 83dp upward, or -249px at density 3.
                val y: Int = -dp2px(83f)
                showAsDropDown(holder.itemView, x, y)
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            true
        }
    }

    /**
     * Both callbacks run before navigation starts; there is no callback for cancel.
     */
    interface OnPaperOpenOrderViewBinderListener {
        fun showDetails()
        fun modifyOrder()
    }
}
