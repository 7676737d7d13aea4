/*
 * Ignores the input string and returns an Observable of true, so every symbol passes this
 * short-selling step.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ShortSellingAllowedSymbol : Function<String, ObservableSource<out Boolean>> {
    @Throws(Exception::class)
    override fun apply(it: String): ObservableSource<out Boolean> {
        return Observable.just(true)
    }
}
