/*
 * Turns a Boolean into the Int result of OBOrderModel.isSupportMarketOrder for the order and
 * modify flag. A false input instead reports (false, 2) through the callback and ends the chain
 * with an exception.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BeforePreviewMarketOrderSupport(private val callback: (Boolean, Int) -> Unit,
                                      private val context: Context,
                                      private val baseOrder: BaseOrder,
                                      private val isModify: Boolean)
    : Function<Boolean, ObservableSource<out Int>> {

    override fun apply(it: Boolean): ObservableSource<out Int> {
        if (!it) {
            // Code 2 differs from the 0 used by the Boolean gates in this package, which lets the
            // callback tell this stop apart.
            callback.invoke(false, 2)
            throw Exception("Attention Limit Price")
        }
        return OBOrderModel.isSupportMarketOrder(context, baseOrder, isModify)
    }
}
