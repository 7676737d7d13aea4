/*
 * For each item it decides whether the limit-price warning must run. It returns the supplied
 * dialog observable when the check trips, and otherwise an observable that emits true at once. The
 * String argument is ignored.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class AttentionLimitPriceFilter(
        private val instantOrder: Boolean,
        private val baseOrder: BaseOrder,
        private val limitPrice: Double,
        private val mktPrice: Double,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(t: String): ObservableSource<out Boolean> {
        if (baseOrder is LimitOrder) {
            if (!instantOrder) {
                // This trips only for a non-instant limit order priced through the market. For
                // example, a buy limit of 10.5 against a market price of 10.0 trips it, while
                // equal prices pass.
                if ((baseOrder.orientation == OrderOrientation.BUY && limitPrice > mktPrice)
                        || (baseOrder.orientation == OrderOrientation.SELL && limitPrice < mktPrice)) {
                    return dialogObservable
                }
            }
        }
        return Observable.just(true)
    }
}
/**
 * 限价超出最新价
 */
