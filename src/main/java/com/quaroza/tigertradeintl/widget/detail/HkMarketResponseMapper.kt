/*
 * Unwraps a Retrofit response into its HKMarketResponse body for an RxJava chain; a null body
 * throws NullPointerException there.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import io.reactivex.functions.Function
import retrofit2.Response

object HkMarketResponseMapper : Function<Response<HKMarketResponse>, HKMarketResponse> {

    override fun apply(it: Response<HKMarketResponse>): HKMarketResponse = it.body()!!
}
