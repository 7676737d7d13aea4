/*
 * A preview-check step: a false input reports (false, 1) and throws, and a true input returns
 * OrderModel.attentionLimitPrice with no option detail.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticePaperBeforePreviewStopOrder(val callback: (Boolean, Int) -> Unit,
                                        val context: Context,
                                        val stockDetail: StockDetail,
                                        val baseOrder: BaseOrder) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            throw Exception("StopOrder error")
        }

        // Unlike NoticeBeforePreviewAttentionLimit, this call passes a null optionDetail, a false
        // instantOrder and true as the last flag instead of false. That step also reports code 0
        // where this one reports 1.
        return OrderModel.attentionLimitPrice(context, stockDetail, baseOrder, null, false, true)
    }
}
