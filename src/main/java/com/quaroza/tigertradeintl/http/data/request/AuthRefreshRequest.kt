/*
 * Token refresh body; grant_type defaults to refresh_token, so callers need pass only the token.
 */
package com.quaroza.tigertradeintl.http.data.request

data class AuthRefreshRequest(
    val grant_type: String = "refresh_token",
    val refresh_token: String
)
