/*
 * Success consumer for loadPaperAccountStatus; it ignores the emitted string and logs a
 * warning-level message.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PaperAccountStatusSuccessLogger : Consumer<String> {
    override fun accept(t: String) {
        Timber.w("loadPaperAccountStatus success")
    }
}
