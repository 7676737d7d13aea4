/*
 * Shows an order preview dialog for the given limit order when the first argument is true, filling
 * it from the outer lambda's activity settings and holding position. The dialog's confirm callback
 * places the order through the presenter using the outer order id, and its completion listener
 * closes the activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog

internal class OrderPreviewLambda(
    private val outer: OrderLetLambda,
    private val limitOrder: LimitOrder
) : (Boolean, Int) -> Unit {
    override fun invoke(useSecondaryServiceId: Boolean, riskLevel: Int) {
        // A false flag returns before any dialog is built.
        if (!useSecondaryServiceId) return
        val cfDialog = OrderPreviewDialog(
            outer.owner.activity,
            limitOrder,
            outer.holdingPosition,
            outer.owner.activity.isModify,
            false,
            null,
            outer.owner.activity.isHK,
            outer.owner.activity.inputFilter.digitsAfterDot,
            outer.owner.activity.isHTB,
            outer.owner.activity.shortFeeRate,
            object: OrderPreviewDialog.OnOrderPreviewDialogListener {
                override fun onCompleted() {
                    // Finishing happens only while the activity is still active.
                    if (outer.owner.activity.isActive()) {
                        outer.owner.activity.finish()
                    }
                }
            },
            {
                // If the presenter is null, the safe call skips placing the order.
                outer.owner.activity.presenter?.placeOrder(it.buildOBOrderRequestParams(outer.orderId))
            }
        )
        cfDialog.show()
    }
}
