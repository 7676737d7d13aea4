/*
 * Unwraps a Retrofit response into its BaseMsgResponse body for an RxJava chain; a null body
 * throws NullPointerException there.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import io.reactivex.functions.Function
import retrofit2.Response

object AddToWatchlistMapper : Function<Response<BaseMsgResponse>, BaseMsgResponse> {

    override fun apply(it: Response<BaseMsgResponse>): BaseMsgResponse = it.body()!!
}
