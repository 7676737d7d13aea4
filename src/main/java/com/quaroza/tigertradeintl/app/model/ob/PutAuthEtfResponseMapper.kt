/*
 * Unwraps the body of a Retrofit response for the downstream RxJava steps.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseAuthJsonResponse

import io.reactivex.functions.Function

import retrofit2.Response

object PutAuthEtfResponseMapper : Function<Response<BaseAuthJsonResponse>, BaseAuthJsonResponse> {
    /**
     * A null body, as Retrofit gives for an error response, throws here and surfaces as onError.
     */
    override fun apply(it: Response<BaseAuthJsonResponse>): BaseAuthJsonResponse = it.body()!!
}
