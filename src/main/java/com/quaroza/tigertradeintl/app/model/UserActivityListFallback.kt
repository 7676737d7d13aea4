/*
 * Replaces any error in loadUserActivityList with a response holding no items, which
 * updateUserActivityList treats as nothing to apply.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse

import io.reactivex.functions.Function

internal object UserActivityListFallback : Function<Throwable, UserActivityListResponse> {
    override fun apply(t: Throwable): UserActivityListResponse {
        return UserActivityListResponse(listOf())
    }
}
