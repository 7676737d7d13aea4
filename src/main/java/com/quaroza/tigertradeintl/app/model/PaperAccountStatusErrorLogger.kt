/*
 * Error consumer for loadPaperAccountStatus that logs any failure reaching the end of the chain.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PaperAccountStatusErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
