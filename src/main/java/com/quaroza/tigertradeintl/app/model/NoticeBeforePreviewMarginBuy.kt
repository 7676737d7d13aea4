/*
 * A flatMap preview-check step: a false input reports (false, 1) and throws, and a true input
 * returns OrderModel.checkCashPay for the order.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewMarginBuy(val callback: (Boolean, Int) -> Unit,
                                   val context: Context,
                                   val baseOrder: BaseOrder) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            throw Exception("MarginBuyLargest error")
        }

        // The buy flag comes from orientation: BUY gives true and any other orientation, such as
        // SELL, gives false. isHK is passed straight from the order.
        return OrderModel.checkCashPay(context, baseOrder.orientation == OrderOrientation.BUY, baseOrder, baseOrder.isHK)
    }
}
