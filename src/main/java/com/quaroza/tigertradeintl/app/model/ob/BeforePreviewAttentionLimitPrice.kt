/*
 * Gates one step of an RxJava pre-preview chain on a Boolean. A false input reports (false, 0)
 * through the callback and stops the chain. A true input switches to the Observable from
 * OBOrderModel.attentionLimitPrice, built from the stored context, stock detail, order, optional
 * option detail and instant flag.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BeforePreviewAttentionLimitPrice(private val callback: (Boolean, Int) -> Unit,
                                       private val context: Context,
                                       private val stockDetail: StockDetail,
                                       private val baseOrder: BaseOrder,
                                       private val optionDetail: OptionDetail?,
                                       private val instantOrder: Boolean)
    : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback.invoke(false, 0)
            // The callback runs before the throw, so the caller is told even though the exception
            // then reaches downstream as onError.
            throw Exception("StopOrder error")
        }
        return OBOrderModel.attentionLimitPrice(context, stockDetail, baseOrder, optionDetail, instantOrder)
    }
}
