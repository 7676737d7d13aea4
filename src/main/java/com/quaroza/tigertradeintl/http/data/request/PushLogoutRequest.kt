/*
 * Carries only the access token for a push logout request.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PushLogoutRequest(
val accessToken:String,
)
