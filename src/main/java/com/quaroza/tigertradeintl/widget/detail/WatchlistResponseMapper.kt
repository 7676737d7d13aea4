/*
 * Unwraps a Retrofit response into its WatchlistResponse body for an RxJava chain; a null body
 * throws NullPointerException there.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import io.reactivex.functions.Function
import retrofit2.Response

object WatchlistResponseMapper : Function<Response<WatchlistResponse>, WatchlistResponse> {
    override fun apply(it: Response<WatchlistResponse>): WatchlistResponse = it.body()!!
}
