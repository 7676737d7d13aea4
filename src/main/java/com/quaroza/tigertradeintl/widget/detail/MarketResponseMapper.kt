/*
 * Unwraps a Retrofit response into its MarketResponse body for an RxJava chain; a null body throws
 * NullPointerException there.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import io.reactivex.functions.Function
import retrofit2.Response

object MarketResponseMapper : Function<Response<MarketResponse>, MarketResponse> {

    override fun apply(it: Response<MarketResponse>): MarketResponse = it.body()!!
}
