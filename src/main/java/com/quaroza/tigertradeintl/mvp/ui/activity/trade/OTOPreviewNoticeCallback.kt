/*
 * Handles the answer to the notice shown before an OTO order preview. On confirm it gives the
 * trigger order the primary order's quantity, works out whether the position after the primary
 * order would be short and whether leverage applies, then opens the OTO preview screen. On decline
 * it clears quantity or price in the current fragment, chosen by the result code.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.openOTOOrderPreviewActivity

internal class OTOPreviewNoticeCallback(private val info: PlaceOrderInfo,
                                        private val activity: PlaceAdvancedOrderActivity,
                                        private val primaryOrder: BaseOrder,
                                        private val triggerOrder: BaseOrder
              ) : (Boolean, Int) -> Unit {

    override fun invoke(confirm: Boolean, result: Int) {

        if (confirm) {
            // The trigger order always takes the primary order's quantity, overwriting whatever it
            // held.
            triggerOrder.quantity = primaryOrder.quantity
            // Summed as Long so the Int.MAX_VALUE stand-in for an unknown holding cannot overflow
            val futureHolding = (if (primaryOrder.orientation == OrderOrientation.BUY) primaryOrder.quantity else (0 - primaryOrder.quantity)).toLong() + (activity.holding?.positionInteger ?: Int.MAX_VALUE)
            // Example: selling 300 with a holding of 100 gives -300 + 100 = -200, so isShort is
            // true. With no holding known, Int.MAX_VALUE is added and the sum stays positive.
            val isShort = futureHolding < 0
            val useLeverage = TradeModel.checkOrderLeverage(primaryOrder.estCost, activity.isHK)
            openOTOOrderPreviewActivity(activity, primaryOrder, triggerOrder, info.orderId, useLeverage, isShort, isHK = activity.isHK, activity.inputFilter.digitsAfterDot)
        } else {
            when (result) {
                // Code 1 clears quantity and 2 clears price; any other code changes nothing.
                1 -> activity.currentFragment?.clearQuantity()
                2 -> activity.currentFragment?.clearPrice()
            }
        }
    }
}
