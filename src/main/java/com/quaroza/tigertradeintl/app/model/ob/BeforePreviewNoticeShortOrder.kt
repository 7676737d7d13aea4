/*
 * Gates on a Boolean. A false input reports (false, 0) and aborts the RxJava chain by throwing,
 * while true continues with OBOrderModel.noticeShortOrder for the order and held position.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BeforePreviewNoticeShortOrder(private val callback: (Boolean, Int) -> Unit,
                                    private val context: Context,
                                    private val baseOrder: BaseOrder,
                                    private val holdingPosition: Int)
    : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback.invoke(false, 0)
            // The exception becomes onError downstream, so no later step of the chain runs.
            throw Exception("Short Selling")
        }
        return OBOrderModel.noticeShortOrder(context, baseOrder, holdingPosition)
    }
}
