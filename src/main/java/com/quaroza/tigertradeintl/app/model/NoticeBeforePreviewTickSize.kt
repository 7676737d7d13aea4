/*
 * A flatMap preview-check step: a false input reports (false, 2) and throws. A true input returns
 * OrderModel.checkLotSize using the order's isHK flag, the stock detail and the order.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewTickSize(val callback: (Boolean, Int) -> Unit,
                                  val context: Context,
                                  val baseOrder: BaseOrder,
                                  val stockDetail: StockDetail) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 2)
            // The callback fires before the throw, so the caller still sees the code even though
            // the stream then errors.
            throw Exception("TickSize error")
        }

        return OrderModel.checkLotSize(context, baseOrder.isHK, stockDetail, baseOrder)
    }
}
