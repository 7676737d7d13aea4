/*
 * RxJava Function step that, on a true upstream Boolean, continues with OBOrderModel.checkCashSell
 * for the stock, order and held position.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class BeforePreviewCheckCashSell(
    private val callback: (isSuccess: Boolean, errorIndex: Int) -> Unit,
    private val context: Context,
    private val stockDetail: StockDetail,
    private val baseOrder: BaseOrder,
    private val holdingPosition: Int
) : Function<Boolean, ObservableSource<out Boolean>> {
    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // Failure reports index 1 to callback first, then throws so the operator emits an error
        // instead of running checkCashSell.
        if (!it) {
            callback(false, 1)
            throw Exception("CashPay error")
        }

        // holdingPosition is an Int here, whereas BeforeCloseCheckChain holds a Double.
        return OBOrderModel.checkCashSell(context, stockDetail, baseOrder, holdingPosition)
    }
}
