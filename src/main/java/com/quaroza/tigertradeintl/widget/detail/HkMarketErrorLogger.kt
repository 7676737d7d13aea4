/*
 * Logs any Throwable it receives through Timber at error level.
 */
package com.quaroza.tigertradeintl.widget.detail

import io.reactivex.functions.Consumer
import timber.log.Timber

object HkMarketErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
