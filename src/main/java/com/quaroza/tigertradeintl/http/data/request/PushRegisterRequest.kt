/*
 * Holds push id and bundle id; pushChannel takes its default when callers omit it.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PushRegisterRequest(
    val pushId: String,
    val bundleId: String,
    val pushChannel:String="jpush",
)
