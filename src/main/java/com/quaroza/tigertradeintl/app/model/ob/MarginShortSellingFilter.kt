/*
 * For a level-1 margin account placing a sell larger than its holding, returns the caller's dialog
 * observable; any other order passes with true. The input string is ignored.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 融资账户做空非法
 */
internal class MarginShortSellingFilter(private val assets: OmnibusAsset, private val dialogObservable: Observable<Boolean>,
                                       private val context:Context,
                                       private val baseOrder: BaseOrder,
                                       private val holdingPosition: Int):Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Only SELL counts here, unlike the cash check, which catches any non-buy. Example:
        // holding 40, quantity 60 gives -20<0, so the dialog; quantity 40 gives 0 and passes.
        return if (assets.isMargin && assets.level == 1 && baseOrder.orientation == OrderOrientation.SELL && (holdingPosition-baseOrder.quantity)<0) {
            return dialogObservable
        } else {
            Observable.just(true)
        }
    }
}
