/*
 * Handles the answer to a notice before the order reference dialog. On confirm it reads the
 * symbol, order id, option flag and cash-account status, and opens PlaceOrderReferenceDialog with
 * the buy, margin, short and market flags fixed at construction. On decline it clears the
 * quantity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderReferenceDialog

internal class ReferenceDialogNoticeCallback(private val orderInfo: PlaceOrderInfo,
                                             private val activity: PlaceAdvancedOrderActivity,
                                             private val order: BaseOrder?,
                                             private val isBuy: Boolean,
                                             private val isMargin: Boolean,
                                             private val isShort: Boolean,
                                             private val isHK: Boolean,
) : (Boolean) -> Unit {

    override fun invoke(confirm: Boolean) {
        if (confirm) {
            val symbol = activity.symbol
            val orderId = orderInfo.orderId
            val isOption = activity.isOption
            // Counts as not cash when total assets are not loaded.
            val isCash = TradeModel.totalAssets?.isCash() ?: false
            PlaceOrderReferenceDialog(activity, symbol, isBuy, order, orderId, isMargin, isShort, isOption = isOption, isHK = isHK, isCash = isCash).show()
        } else {
            // Unlike the preview callbacks, every decline clears quantity, since there is no
            // result code to choose from.
            activity.currentFragment?.clearQuantity()
        }
    }
}
