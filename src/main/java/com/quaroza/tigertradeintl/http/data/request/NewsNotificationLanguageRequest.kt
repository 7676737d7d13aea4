/*
 * Wraps a single Int language value as an immutable request payload.
 */
package com.quaroza.tigertradeintl.http.data.request

data class NewsNotificationLanguageRequest(
    val language: Int
)
