/*
 * Maps a Retrofit response to its BaseMsgResponse body; a null body makes !! throw a
 * NullPointerException.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import io.reactivex.functions.Function
import retrofit2.Response

private object AddWatchlistBodyMapper : Function<Response<BaseMsgResponse>, BaseMsgResponse> {
    override fun apply(it: Response<BaseMsgResponse>): BaseMsgResponse {
        return it.body()!!
    }
}
