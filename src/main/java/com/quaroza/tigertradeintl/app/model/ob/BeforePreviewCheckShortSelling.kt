/*
 * Gates a step of an RxJava order chain. A false input reports (false, 0) through the callback and
 * aborts, while true continues with OBOrderModel.checkShortSelling for the order and held
 * position.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BeforePreviewCheckShortSelling(private val callback: (Boolean, Int) -> Unit,
                                     private val context: Context,
                                     private val baseOrder: BaseOrder,
                                     private val holdingPosition: Int)
    : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback.invoke(false, 0)
            // Thrown from an RxJava function, this ends the stream with onError after the callback
            // has already fired.
            throw Exception("forbid Short Selling")
        }
        return OBOrderModel.checkShortSelling(context, baseOrder, holdingPosition)
    }
}
