/*
 * Acts as a (Boolean) -> Unit callback for a confirm step. On confirm it opens
 * PlaceOrderReferenceDialog with the order and flags stored here. Symbol, option and holding data
 * are read from the activity only when the callback is invoked.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderReferenceDialog

internal class ReferenceDialogConfirmLambda(
        private val orderInfo: PlaceOrderInfo,
        private val activity: PlaceBasicOrderActivity,
        private val order: BaseOrder,
        private val isBuy: Boolean,
        private val isMargin: Boolean,
        private val isShort: Boolean,
        private val isHK: Boolean) : (Boolean) -> Unit {
    override fun invoke(isConfirm: Boolean) {
        if (isConfirm) {
            // Holding defaults to 0 here, unlike Int.MAX_VALUE in the preview listener, and isCash
            // falls back to false when totalAssets is null.
            PlaceOrderReferenceDialog(activity, activity.symbol, isBuy, order, orderInfo.orderId, isMargin, isShort, isOption = activity.isOption, optionDetail = activity.optionDetail, holdingPosition = activity.holding?.positionInteger ?: 0, isHK = isHK, isCash = TradeModel.totalAssets?.isCash() ?: false).show()
        } else {
            // On decline, the fragment's entered quantity is cleared.
            activity.currentFragment?.clearQuantity()
        }
    }
}
