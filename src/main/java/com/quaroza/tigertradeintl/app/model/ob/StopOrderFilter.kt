/*
 * Skips the stop-order warning when it cannot apply or is switched off.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class StopOrderFilter(private val auxPrice: Double,
                      private val latestPrice: Double,
                      private val warning: Boolean,
                      private val dialogObservable: Observable<Boolean>)
    : Function<String, ObservableSource<out Boolean>> {

    override fun apply(it: String): ObservableSource<out Boolean> {
        // Any zero price, such as auxPrice 0.0, or a false warning gives just(true). The dialog
        // Observable is returned only when both prices are nonzero and warning is on. The String
        // input is unused.
        return if (auxPrice == 0.0 || latestPrice == 0.0 || !warning) Observable.just(true)
        else dialogObservable
    }
}
