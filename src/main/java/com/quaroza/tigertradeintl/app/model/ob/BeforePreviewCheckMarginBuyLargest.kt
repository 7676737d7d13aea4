/*
 * RxJava Function step that, on a true upstream Boolean, continues with
 * OBOrderModel.checkMarginBuyLargest. It passes the option fields strike, right and expiry along
 * with the order and held position.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class BeforePreviewCheckMarginBuyLargest(
    private val callback: (isSuccess: Boolean, errorIndex: Int) -> Unit,
    private val context: Context,
    private val stockDetail: StockDetail,
    private val baseOrder: BaseOrder,
    private val strike: String,
    private val right: String,
    private val expiry: Long,
    private val holdingPosition: Int
) : Function<Boolean, ObservableSource<out Boolean>> {
    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // This step reports index 2, unlike the index 1 used by the other preview steps, which
        // lets a caller tell this failure apart. The throw then ends the stream with an error.
        if (!it) {
            callback(false, 2)
            throw Exception("TickSize error")
        }

        return OBOrderModel.checkMarginBuyLargest(
            context,
            stockDetail,
            baseOrder,
            strike,
            right,
            expiry,
            holdingPosition
        )
    }
}
