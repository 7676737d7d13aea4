/*
 * An RxJava flatMap step in the order-preview checks that takes the previous check's Boolean and
 * either ends the chain or returns the next check. When the input is true, it continues with
 * OrderModel.attentionLimitPrice using the stock, the order, the nullable option detail and
 * instantOrder, with its last flag fixed to false.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewAttentionLimit(val callback: (Boolean, Int) -> Unit,
                                        val context: Context,
                                        val stockDetail: StockDetail,
                                        val baseOrder: BaseOrder,
                                        val optionDetail: OptionDetail?,
                                        val instantOrder: Boolean) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 0)
            // The callback runs first, so the caller gets (false, 0). The throw then ends the
            // stream in onError and skips every later step.
            throw Exception("StopOrder error")
        }

        return OrderModel.attentionLimitPrice(context, stockDetail, baseOrder, optionDetail, instantOrder, false)
    }
}
