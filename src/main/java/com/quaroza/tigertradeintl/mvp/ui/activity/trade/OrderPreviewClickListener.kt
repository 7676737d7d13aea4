/*
 * Handles the order-preview tap. It asks the current fragment to build an order. If that works, it
 * passes the order, the activity's stock and option details, the holding size and an order id to
 * OrderModel.noticeBeforePreview, and an OrderActionCallback carries on from there. If it fails,
 * it shows a fill-out warning instead.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil

/**
 * 预览订单：构建订单后进行预览前提示
 * @param activity 当前Activity对象
 */
internal class OrderPreviewClickListener(private val activity: PlaceBasicOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.currentFragment?.let {
            val baseOrder = it.buildOrder()
            if (baseOrder != null) {
                // When modifying, the id comes from the existing order, otherwise from
                // placeOrderInfo, and either one falls back to 0L when null.
                val orderId = if (activity.isModify) activity.baseOrder?.orderId ?: 0L else activity.placeOrderInfo?.orderId
                    ?: 0L
                // With no holding, Int.MAX_VALUE is passed as the position size.
                val positionInteger = activity.holding?.positionInteger ?: Int.MAX_VALUE
                OrderModel.noticeBeforePreview(activity, baseOrder, activity.stockDetail, activity.optionDetail, positionInteger, activity.strike, activity.right, activity.expiry, orderId, false, activity.isModify, callback = OrderActionCallback(activity, baseOrder, positionInteger, orderId))
            } else {
                ToastUtil.showToast(R.string.basic_order_fill_out_order_warning.getCompatString())
            }
        }
        // Logged on every tap, even when there is no fragment or the order could not be built.
        FirebaseAnalyticsModel.logEvent("trade_preview")
    }
}
