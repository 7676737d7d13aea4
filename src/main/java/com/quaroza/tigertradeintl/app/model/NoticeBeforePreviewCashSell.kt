/*
 * A preview-check step tied to an order id: a false input reports (false, 1) and throws to end the
 * stream. A true input continues with OrderModel.noticePreviewOrderError for baseOrder and
 * orderId.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewCashSell(val callback: (Boolean, Int) -> Unit,
                                  val context: Context,
                                  val baseOrder: BaseOrder,
                                  val orderId: Long) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // Only a false input stops here, and a true input always reaches the next check.
        if (!it) {
            callback(false, 1)
            throw Exception("CashSell error")
        }

        return OrderModel.noticePreviewOrderError(context, baseOrder, orderId)
    }
}
