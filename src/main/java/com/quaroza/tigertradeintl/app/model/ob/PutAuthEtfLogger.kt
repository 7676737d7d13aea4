/*
 * Logs a warning-level "putAuthEtf success" line for every response it receives, ignoring the
 * response contents.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseAuthJsonResponse

import io.reactivex.functions.Consumer

import timber.log.Timber

object PutAuthEtfLogger : Consumer<BaseAuthJsonResponse> {
    override fun accept(it: BaseAuthJsonResponse) {
        Timber.w("putAuthEtf success")
    }
}
