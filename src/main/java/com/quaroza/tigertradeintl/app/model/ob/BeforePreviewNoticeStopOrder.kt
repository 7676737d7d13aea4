/*
 * RxJava Function step that, when the upstream Boolean is true, continues with
 * OBOrderModel.noticeStopOrder using the stock's latest price and the isAdvance flag.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class BeforePreviewNoticeStopOrder(
    private val callback: (isSuccess: Boolean, errorIndex: Int) -> Unit,
    private val context: Context,
    private val baseOrder: BaseOrder,
    private val stockDetail: StockDetail,
    private val isAdvance: Boolean
) : Function<Boolean, ObservableSource<out Boolean>> {
    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // Like the other preview steps, a false input reports index 1 and throws, so
        // noticeStopOrder is not called.
        if (!it) {
            callback(false, 1)
            throw Exception("CashSell error")
        }

        // Only latestPrice is taken from stockDetail.
        return OBOrderModel.noticeStopOrder(
            context,
            baseOrder,
            stockDetail.latestPrice,
            isAdvance
        )
    }
}
