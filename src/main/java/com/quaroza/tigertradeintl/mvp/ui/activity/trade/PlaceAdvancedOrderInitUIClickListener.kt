/*
 * Handles the preview button. It asks the current fragment for an order and, if one is built, runs
 * the pre-preview notice with a PreviewNoticeCallback that carries the same order and holding.
 * When modifying, the order id comes from the existing order, otherwise from placeOrderInfo, with
 * 0 when either is missing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.OTOOrderFragment

internal class PlaceAdvancedOrderInitUIClickListener(internal val activity: PlaceAdvancedOrderActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.currentFragment?.let { fragment ->
            val order = fragment.buildOrder()
            // A null order means the fragment's input could not form one.
            if (order != null) {
                val orderId = if (activity.isModify) {
                    activity.baseOrder?.orderId ?: 0L
                } else {
                    activity.placeOrderInfo?.orderId ?: 0L
                }

                // The same value goes to both the notice and the callback, so both see one holding
                // figure.
                val holdingPosition = activity.holding?.positionInteger ?: Int.MAX_VALUE
                OrderModel.noticeBeforePreview(activity, order,
                        activity.stockDetail, activity.optionDetail, holdingPosition,
                        activity.strike, activity.right, activity.expiry,
                        orderId, true,
                        false, null, false, PreviewNoticeCallback(order, holdingPosition, this))
            } else {
                // OTOOrderFragment gets no toast here when building fails.
                if (fragment !is OTOOrderFragment) {
                    ToastUtil.showToast(R.string.basic_order_fill_out_order_warning.getCompatString())
                }
            }
        }
        // Logged on every click, even with no fragment or no order built.
        FirebaseAnalyticsModel.logEvent("trade_preview")
    }
}
