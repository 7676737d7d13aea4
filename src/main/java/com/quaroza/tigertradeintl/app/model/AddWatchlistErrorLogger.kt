/*
 * Logs any Throwable it receives at Timber error level, without rethrowing it.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer
import timber.log.Timber

private object AddWatchlistErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
