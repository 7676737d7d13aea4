/*
 * Flat-map step that ignores its string input and always emits a single true, so the check never
 * blocks.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ForbidShortSellingWithinHoldingPass : Function<String, ObservableSource<out Boolean>> {
    override fun apply(t: String) = Observable.just(true)!!
}
