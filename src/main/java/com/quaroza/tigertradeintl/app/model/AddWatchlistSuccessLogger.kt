/*
 * Logs a fixed debug line through Timber on each success; the response's content is not read.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import io.reactivex.functions.Consumer
import timber.log.Timber

private object AddWatchlistSuccessLogger : Consumer<BaseMsgResponse> {
    override fun accept(response: BaseMsgResponse) {
        Timber.d("addWatchlist success")
    }
}
