/*
 * Error path of the trade-support lookup: a failed request still reports support as true, and the
 * throwable is logged through Timber.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class IsSupportTradeErrorConsumer(private val callback: (isSupport: Boolean) -> Unit) :
    Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        callback(true)
        Timber.e(it)
    }
}
