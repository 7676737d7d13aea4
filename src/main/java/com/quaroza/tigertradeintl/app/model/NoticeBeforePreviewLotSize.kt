/*
 * A flatMap preview-check step: if the incoming result is false, it reports (false, 1) and throws
 * so the stream fails. Otherwise it returns OrderModel.checkMarginBuyLargest and passes on the
 * strike, right, expiry and holding position.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewLotSize(val callback: (Boolean, Int) -> Unit,
                                 val context: Context,
                                 val stockDetail: StockDetail,
                                 val baseOrder: BaseOrder,
                                 val strike: String,
                                 val right: String,
                                 val expiry: Long,
                                 val holdingPosition: Int) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            // Code 1 is shared with several other steps, so the caller can't tell them apart by
            // the code alone. Only the exception message differs.
            throw Exception("checkLotSize error")
        }

        return OrderModel.checkMarginBuyLargest(context, stockDetail, baseOrder, strike, right, expiry, holdingPosition)
    }
}
