/*
 * Handles the answer to the notice shown before a regular order preview. On confirm it opens
 * OrderPreviewDialog, whose submit lambda either modifies the existing order or places a new one
 * through the presenter. The dialog's completion listener closes the activity. On decline, result
 * code 1 clears quantity and 2 clears price.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog

internal class PreviewNoticeCallback(private val order: BaseOrder,
                                     private val holdingPosition: Int,
                                     private val outer: PlaceAdvancedOrderInitUIClickListener,
                                     ) : (Boolean, Int) -> Unit {

    /**
     * Read from the outer listener on each access rather than stored.
     */
    private val activity: PlaceAdvancedOrderActivity get() = outer.activity

    override fun invoke(confirm: Boolean, result: Int) {

        if (confirm) {
            OrderPreviewDialog(
                    activity, order, holdingPosition, activity.isModify, false,
                    null, activity.isHK, activity.inputFilter.digitsAfterDot, false, null,
                    object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                        override fun onCompleted() {
                            // Finishes only while isActive reports the activity as live.
                            if (activity.isActive()) {
                                activity.finish()
                            }
                        }
                    }) { order ->
                if (activity.isModify) {
                    // The lambda's order is the one handed back by the dialog. It is turned into
                    // request params for the existing order id, or 0 if that is missing. With no
                    // presenter, nothing is sent.
                    activity.presenter?.modifyOrder(order.buildOrderRequestParams(activity.baseOrder?.orderId ?: 0L))
                } else {
                    // The order id passed here may be null when placeOrderInfo is missing.
                    activity.presenter?.placeOrder(order, activity.placeOrderInfo?.orderId)
                }
            }.show()
        } else {
            when (result) {
                1 -> activity.currentFragment?.clearQuantity()
                2 -> activity.currentFragment?.clearPrice()
            }
        }
    }
}
