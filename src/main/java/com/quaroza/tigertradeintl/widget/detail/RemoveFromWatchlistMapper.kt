/*
 * Unwraps the Retrofit body of the message response for the Rx chain.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import io.reactivex.functions.Function
import retrofit2.Response

internal object RemoveFromWatchlistMapper : Function<Response<BaseMsgResponse>, BaseMsgResponse> {
    override fun apply(response: Response<BaseMsgResponse>): BaseMsgResponse {
        // A null body throws here instead of being passed on as null.
        return response.body()!!
    }
}
