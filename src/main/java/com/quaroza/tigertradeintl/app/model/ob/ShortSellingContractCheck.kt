/*
 * Short-selling gate for each contract: when canShort is false it returns the supplied dialog
 * Observable, whose emitted Boolean decides the outcome; otherwise it emits true immediately.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ShortSellingContractCheck(private val dialogObservable: Observable<Boolean>) : Function<OmnibusContract, ObservableSource<out Boolean>> {
    @Throws(Exception::class)
    override fun apply(it: OmnibusContract): ObservableSource<out Boolean> {
        return if (!it.canShort) {
            dialogObservable
        } else Observable.just(true)
    }
}
