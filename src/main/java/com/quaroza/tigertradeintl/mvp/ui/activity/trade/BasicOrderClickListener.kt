/*
 * Handles the submit click on a basic order screen. The current order fragment builds an order,
 * and OBOrderModel.noticeBeforePreview checks it. If the check passes, an OrderPreviewDialog
 * opens, and its confirm callback sends a place or modify request through the activity's
 * presenter. If the check fails, a delivery code picks the recovery: clear the quantity, clear the
 * price, or rebuild the order as a LimitOrder and check it once more. If the fragment builds no
 * order, a toast asks the user to fill out the form.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog

/**
 * Every value is read from the activity inside onClick, so the listener always acts on the
 * activity's state at the moment of the click, not at construction.
 */
class BasicOrderClickListener constructor(internal val activity: PlaceOBBasicOrderActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no current fragment the click does nothing, not even the toast, because the toast
        // branch below hangs off the buildOrder result.
        activity.currentFragment?.let { currentFragment ->
            currentFragment.buildOrder()?.let { order ->
                val orderId = if (activity.isModify)     activity.baseOrder?.orderId        ?: 0L else System.currentTimeMillis()
                // Without a holding the position quantity becomes Int.MAX_VALUE. The same number
                // goes to both the check and the preview dialog.
                val positionQty = activity.holding?.positionInteger ?: Int.MAX_VALUE
                // The check reports through the callback rather than a return value: passed
                // selects the preview, and deliveryCode selects the recovery described in the
                // comment below.
                OBOrderModel.noticeBeforePreview(
                    activity,
                    order,
                    activity.stockDetail, activity.optionDetail, positionQty,
                    activity.strike, activity.right, activity.expiry,
                    false, activity.isModify, tickSizes = activity.tickSizes
                ) { passed: Boolean, deliveryCode: Int ->
                    /*
                    * passed: show the order preview; otherwise 1: clear quantity and input again;
                    * 2: clear price and input again; 3: switch to limit order
                    * */
                    if (passed) {
                        // The trailing lambda runs when the user confirms in the dialog. It builds
                        // request parameters from the order the dialog hands back, not from the
                        // outer order.
                        OrderPreviewDialog(
                            activity,
                            order,
                            positionQty,
                            activity.isModify,
                            isHK = activity.isHK,
                            decimalCount = activity.inputFilter.digitsAfterDot,
                            isHTB = activity.isHTB,
                            shortFeeRate = activity.shortFeeRate,
                            listener = object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                // The activity finishes only if isActive() still reports it usable
                                // when the dialog completes.
                                override fun onCompleted() {
                                    if (activity.isActive()) {
                                        activity.finish()
                                    }
                                }
                            }
                        ) { order: BaseOrder ->
                            if (activity.isModify) { // modify order
                                // The id is given to modifyOrder twice: as its own argument and
                                // inside the modify request parameters.
                                activity.presenter?.modifyOrder(orderId, order.buildOBOrderModifyRequestParams(orderId))
                            } else {
                                // A new order carries its time-based id inside the request
                                // parameters.
                                activity.presenter?.placeOrder(order.buildOBOrderRequestParams(orderId))
                            }
                        }.show()
                    } else {
                        // Codes other than 1, 2 and 3 fall through with no action, leaving the
                        // form as the user filled it.
                        when (deliveryCode) {
                            1 -> {
                                // currentFragment is read again here instead of reusing the
                                // lambda's currentFragment.
                                activity.currentFragment?.clearQuantity()
                            }
                            2 -> {
                                // Only the price is cleared; the quantity and other inputs stay.
                                activity.currentFragment?.clearPrice()
                            }
                            3 -> {
                                // Both branches build a LIMIT_ORDER priced at the rejected order's
                                // price, with outsideRth true and the original cost carried over.
                                // The option branch uses the option symbol for both symbol and
                                // name and passes expiry, strike and right. The stock branch uses
                                // nameCN as the name and passes isHK. The !! operators throw if
                                // the matching detail is null.
                                val newOrder = if (activity.isOption) {
                                    // The limit order keeps the rejected order's side, quantity,
                                    // validity, cost and price. originalPrice is set to that same
                                    // price, and outsideRth is set.
                                    LimitOrder(
                                        activity.optionDetail!!.symbol,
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
                                        originalPrice = order.price,
                                        originalCost = order.originalCost
                                    )
                                } else {
                                    LimitOrder(
                                        activity.stockDetail!!.symbol,
                                        activity.stockDetail!!.nameCN,
                                        OrderType.LIMIT_ORDER,
                                        order.orientation,
                                        order.quantity,
                                        order.validTime,
                                        order.estCost,
                                        limitPrice = order.price, price = order.price,
                                        outsideRth = true,
                                        estCostWithCommission = order.estCostWithCommission,
                                        isHK = activity.isHK,
                                        originalPrice = order.price,
                                        originalCost = order.originalCost
                                    )
                                }
                                // The rebuilt order gets one more check with the same arguments.
                                // Its delivery code is ignored, so a second failure simply ends
                                // the click with no further recovery.
                                OBOrderModel.noticeBeforePreview(
                                    activity,
                                    newOrder,
                                    activity.stockDetail, activity.optionDetail, positionQty,
                                    activity.strike, activity.right, activity.expiry,
                                    false, activity.isModify, tickSizes = activity.tickSizes
                                ) { newOrderPassed: Boolean, _: Int ->
                                    // the switched limit order goes straight to the preview once it passes the checks
                                    if (newOrderPassed) {
                                        // This dialog is the same as the first path's, except that
                                        // it shows newOrder. The orderId computed at the start of
                                        // onClick is still used.
                                        OrderPreviewDialog(
                                            activity,
                                            newOrder,
                                            positionQty,
                                            activity.isModify,
                                            isHK = activity.isHK,
                                            decimalCount = activity.inputFilter.digitsAfterDot,
                                            isHTB = activity.isHTB,
                                            shortFeeRate = activity.shortFeeRate,
                                            listener = object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                                // The same isActive() guard as the first dialog
                                                // applies before finishing.
                                                override fun onCompleted() {
                                                    if (activity.isActive()) {
                                                        activity.finish()
                                                    }
                                                }
                                            }
                                        ) { order: BaseOrder ->
                                            if (activity.isModify) { // modify order
                                                activity.presenter?.modifyOrder(orderId, order.buildOBOrderModifyRequestParams(orderId))
                                            } else {
                                                activity.presenter?.placeOrder(order.buildOBOrderRequestParams(orderId))
                                            }
                                        }.show()
                                    }
                                }
                            }
                        }
                    }
                }
            } ?: run {
                // Reached when buildOrder returns null, that is, when the fragment could not build
                // an order from its current input.
                ToastUtil.showToast(getCompatString(R.string.basic_order_fill_out_order_warning))
            }
        }
    }
}
