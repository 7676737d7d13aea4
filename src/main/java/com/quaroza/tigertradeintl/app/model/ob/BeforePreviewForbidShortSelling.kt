/*
 * Maps an Int result to the next check in an RxJava order chain, and its input type matches the
 * Int that BeforePreviewMarketOrderSupport's Observable carries. Codes 3 and 0 report failure
 * through the callback with that code and abort. Any other value continues with
 * OBOrderModel.forbidShortSelling, passing the option expiry, strike and right along.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BeforePreviewForbidShortSelling(private val callback: (Boolean, Int) -> Unit,
                                      private val context: Context,
                                      private val baseOrder: BaseOrder,
                                      private val holdingPosition: Int,
                                      private val expiry: Long,
                                      private val strike: String,
                                      private val right: String)
    : Function<Int, ObservableSource<out Boolean>> {

    override fun apply(it: Int): ObservableSource<out Boolean> {
        // The input code is passed on unchanged as the callback's second argument, so input 3
        // yields (false, 3) and the caller can tell it apart from 0.
        if (it == 3) {
            callback.invoke(false, 3)
            throw Exception("Attention Market Order in preclose")
        }
        if (it == 0) {
            callback.invoke(false, 0)
            throw Exception("Attention Market Order in preclose")
        }
        // Values other than 0 and 3, such as 1 or 2, reach this call.
        return OBOrderModel.forbidShortSelling(context, baseOrder, holdingPosition, expiry, strike, right)
    }
}
