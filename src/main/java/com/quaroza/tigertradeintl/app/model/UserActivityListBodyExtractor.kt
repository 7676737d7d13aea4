/*
 * Unwraps the activity list body; a null body throws here, and loadUserActivityList's
 * onErrorReturn turns that error into an empty response.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse

import io.reactivex.functions.Function

import retrofit2.Response

internal object UserActivityListBodyExtractor : Function<Response<UserActivityListResponse>, UserActivityListResponse> {
    override fun apply(response: Response<UserActivityListResponse>): UserActivityListResponse {
        return response.body()!!
    }
}
