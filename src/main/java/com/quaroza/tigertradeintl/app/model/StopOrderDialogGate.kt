/*
 * Decides whether the stop-order warning dialog runs: only when both prices are non-zero and
 * warning is set; otherwise it emits true at once. The incoming string is ignored.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class StopOrderDialogGate(private val auxPrice: Double, private val latestPrice: Double, private val warning: Boolean, private val dialogObservable: Observable<Boolean>) : Function<String, ObservableSource<out Boolean>> {

    /**
     * Example: auxPrice 0.0 skips the dialog even with warning set.
     */
    override fun apply(it: String) = if (auxPrice != 0.0 && latestPrice != 0.0 && warning) dialogObservable else Observable.just(true)

}
