/*
 * Check for buys on margin accounts. It returns the caller's dialog observable when the requested
 * quantity exceeds the largest quantity held in the shared Ref.IntRef; every other case passes at
 * once with true. A negative holdingPosition skips the check before orientation or account type
 * are looked at. The input string is ignored.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class MarginBuyLargestFilter(private val maxQuantity: Ref.IntRef,
                                                        private val assets: OmnibusAsset,
                                                        private val dialogObservable: Observable<Boolean>,
                                                        private val isOption:Boolean, private val baseOrder: BaseOrder,
                                                        private val price: Double,
                                                        private val context:Context,
                                                        private val stockDetail: StockDetail,
                                                        private val strike:String,
                                                        private val right: String,
                                                        private val expiry: Long,
                                                        private val holdingPosition: Int,
                                                        private val quantity:Int): Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // A negative holding short-circuits to true whatever the other conditions, e.g. holding
        // -10 with any buy quantity passes.
        return if (holdingPosition<0) {
            Observable.just(true)
        } else if (baseOrder.orientation == OrderOrientation.BUY && assets.isMargin && maxQuantity.element<quantity) {
            return dialogObservable
        } else {
            Observable.just(true)
        }
    }
}
