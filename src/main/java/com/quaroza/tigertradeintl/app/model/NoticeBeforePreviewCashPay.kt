/*
 * A flatMap preview-check step: a false input reports (false, 1) and throws, which ends the
 * stream. A true input returns OrderModel.checkCashSell for the held position and the option's
 * strike, right and expiry.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewCashPay(val callback: (Boolean, Int) -> Unit,
                                 val context: Context,
                                 val stockDetail: StockDetail,
                                 val baseOrder: BaseOrder,
                                 val holdingPosition: Int,
                                 val strike: String,
                                 val right: String,
                                 val expiry: Long) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            // Throwing inside apply makes RxJava deliver this exception to onError, so no later
            // check in the chain runs.
            throw Exception("CashPay error")
        }

        return OrderModel.checkCashSell(context, stockDetail, baseOrder, holdingPosition, strike, right, expiry)
    }
}
