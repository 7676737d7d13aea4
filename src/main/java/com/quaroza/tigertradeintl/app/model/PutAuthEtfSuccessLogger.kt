/*
 * Consumer that logs a warning-level message whenever a BaseAuthJsonResponse arrives, without
 * reading the response.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseAuthJsonResponse

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PutAuthEtfSuccessLogger : Consumer<BaseAuthJsonResponse> {
    override fun accept(response: BaseAuthJsonResponse) {
        Timber.w("putAuthEtf success")
    }
}
