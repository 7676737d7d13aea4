/*
 * Unwraps the body of a BaseAuthJsonResponse HTTP response; a null body throws a
 * NullPointerException that surfaces as a stream error.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseAuthJsonResponse

import io.reactivex.functions.Function

import retrofit2.Response

internal object PutAuthEtfBodyExtractor : Function<Response<BaseAuthJsonResponse>, BaseAuthJsonResponse> {
    override fun apply(response: Response<BaseAuthJsonResponse>): BaseAuthJsonResponse {
        return response.body()!!
    }
}
