/*
 * A flatMap preview-check step: a false input reports (false, 2) and throws, which ends the
 * stream. A true input asks OrderModel.isSupportMarketOrder with the advance and modify flags.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewMarketOrder(val callback: (Boolean, Int) -> Unit,
                                     val context: Context,
                                     val baseOrder: BaseOrder,
                                     val isAdvance: Boolean,
                                     val isModify: Boolean) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            // The tick-size step also uses code 2, and the success consumer reports (true, 0).
            callback(false, 2)
            throw Exception("Attention Limit Price")
        }

        return OrderModel.isSupportMarketOrder(context, baseOrder, isAdvance, isModify)
    }
}
