/*
 * RxJava Function step that takes the upstream Boolean and, when it is true, switches the stream
 * to OBOrderModel.checkCashPay.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class BeforePreviewCheckCashPay(
    private val callback: (isSuccess: Boolean, errorIndex: Int) -> Unit,
    private val context: Context,
    private val baseOrder: BaseOrder
) : Function<Boolean, ObservableSource<out Boolean>> {
    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // A false input is reported to callback with index 1 before the throw. Thrown inside an
        // RxJava operator, the exception becomes an error signal, so checkCashPay is not reached.
        if (!it) {
            callback(false, 1)
            throw Exception("MarginBuyLargest error")
        }

        // Any orientation other than BUY is passed as false.
        return OBOrderModel.checkCashPay(
            context,
            baseOrder.orientation == OrderOrientation.BUY,
            baseOrder
        )
    }
}
