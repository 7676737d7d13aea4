/*
 * Handles the result of a check made before an order is submitted from the basic order screen.
 * With isFinish true it shows a preview of the given order, and on confirm either modifies the
 * existing order or places a new one through the presenter. With isFinish false, which picks a
 * follow-up: 1 clears quantity, 2 clears price, and 3 rebuilds the order as a limit order at its
 * own price, runs OrderModel.noticeBeforePreview, and then goes through the same preview and
 * submit path. Finishing after a preview completes happens only while the activity is still
 * active.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog

/**
 * Used as a (Boolean, Int) -> Unit function. holdingPosition and orderId are only passed through
 * to the preview and the notice check.
 */
class OrderActionCallback internal constructor(private val activity: PlaceBasicOrderActivity, private val order: BaseOrder, private val holdingPosition: Int, private val orderId: Long) : (Boolean, Int) -> Unit {
    override fun invoke(isFinish: Boolean, which: Int) {
        if (isFinish) {
            // Decimal places come from the activity's input filter and are forwarded to the
            // preview.
            val digitsAfterDot = activity.inputFilter.digitsAfterDot

            OrderPreviewDialog(
                    activity, order, holdingPosition, activity.isModify, false, null, activity.isHK, digitsAfterDot,
                    false,
                    null,
                    object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                        override fun onCompleted() {
                            // Finishing is skipped if the activity is no longer active when the
                            // preview completes.
                            if (activity.isActive()) activity.finish()
                        }
                    },
                    { previewOrder ->
                        if (activity.isModify) {
                            // Modify sends baseOrder's orderId, or 0L when baseOrder is null. A
                            // new order passes placeOrderInfo's orderId, which may be null.
                            activity.presenter?.modifyOrder(previewOrder.buildOrderRequestParams(activity.baseOrder?.orderId ?: 0L))
                        } else {
                            activity.presenter?.placeOrder(previewOrder, activity.placeOrderInfo?.orderId)
                        }
                    }
            ).show()
        } else {
            // Any other value of which does nothing.
            when(which) {
                // Nothing happens when currentFragment is null; the same holds for clearing price.
                1 -> activity.currentFragment?.clearQuantity()
                2 -> activity.currentFragment?.clearPrice()
                // Keeps side, quantity, validity and cost figures from order, switches the type to
                // LIMIT_ORDER and passes order.price for both price arguments.
                3 -> {
                    val limitOrder : LimitOrder
                    if (activity.isOption) {
                        // optionDetail!! throws if isOption is true while optionDetail is null.
                        // The option symbol fills both of the first two arguments, and expiry,
                        // strike and right value come from optionDetail. The isHK argument is
                        // false here.
                        limitOrder = LimitOrder(activity.optionDetail!!.symbol,
                                activity.optionDetail!!.symbol,
                                OrderType.LIMIT_ORDER,
                                order.orientation,
                                order.quantity,
                                order.validTime,
                                order.estCost,
                                activity.isOption,
                                activity.optionDetail!!.expiry,
                                activity.optionDetail!!.strike,
                                activity.optionDetail!!.right.value,
                                order.price,
                                true,
                                order.estCostWithCommission,
                                false,
                                order.price,
                                order.originalCost)
                    }else{
                        // The stock branch needs stockDetail non-null, uses nameCN as the second
                        // argument, blanks the option fields and takes isHK from the activity.
                        limitOrder = LimitOrder(
                                activity.stockDetail!!.symbol,
                                activity.stockDetail!!.nameCN,
                                OrderType.LIMIT_ORDER,
                                order.orientation,
                                order.quantity,
                                order.validTime,
                                order.estCost,
                                false,
                                0,
                                "",
                                "",
                                order.price,
                                true,
                                order.estCostWithCommission,
                                activity.isHK,
                                order.price,
                                order.originalCost)
                    }
                    // The preview is shown only if the notice check returns isContinue. Its
                    // confirm callback submits limitOrder itself and ignores the previewed
                    // argument.
                    OrderModel.noticeBeforePreview(activity, limitOrder, activity.stockDetail, activity.optionDetail, holdingPosition, activity.strike, activity.right, activity.expiry, orderId, false, activity.isModify, null, false) { isContinue, remindId ->
                        if (isContinue) OrderPreviewDialog(
                                activity, limitOrder, holdingPosition, activity.isModify, false, null, activity.isHK, activity.inputFilter.digitsAfterDot,
                                false,
                                null,
                                object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                    // Same guard as the first preview: finish only while the
                                    // activity is active.
                                    override fun onCompleted() {
                                        if (activity.isActive()) activity.finish()
                                    }
                                },
                                { _ ->
                                    if (activity.isModify) {
                                        // Modify and place use limitOrder with the same id sources
                                        // as the first preview.
                                        activity.presenter?.modifyOrder(limitOrder.buildOrderRequestParams(activity.baseOrder?.orderId ?: 0L))
                                    } else {
                                        activity.presenter?.placeOrder(limitOrder, activity.placeOrderInfo?.orderId)
                                    }
                                }
                        ).show()
                    }
                }
            }
        }
    }
}
