/*
 * Flat-map step over a contract. When shorting is not allowed, it switches to the supplied dialog
 * stream to get the user's answer; otherwise it emits true at once.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class ForbidShortSellingMapper<T, R>(private val dialogObservable: Observable<Boolean>) : Function<OmnibusContract, ObservableSource<out Boolean>> {
    override fun apply(t: OmnibusContract) = if (!t.canShort) {
        dialogObservable
    } else {
        Observable.just(true)
    }
}
