/*
 * A flatMap preview-check step: a false input reports (false, 1) and throws, which fails the
 * stream. A true input returns OrderModel.noticeStopOrder with the stock's latest price.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewStopOrder(val callback: (Boolean, Int) -> Unit,
                                   val context: Context,
                                   val baseOrder: BaseOrder,
                                   val stockDetail: StockDetail,
                                   val isAdvance: Boolean,
                                   val triggerOrder: BaseOrder?) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            throw Exception("PreviewOrderError error")
        }

        // latestPrice is read when apply runs, not when the step is built. triggerOrder may be
        // null and is passed through as it is.
        return OrderModel.noticeStopOrder(context, baseOrder, stockDetail.latestPrice, isAdvance, triggerOrder)
    }
}
