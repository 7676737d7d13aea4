/*
 * Wraps an integer status and a nested object that holds one integer language value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class NewsNotificationLanguageResponse (
    val status: Int,
    val data: LanguageData
) {

    data class LanguageData(
        val language: Int
    )
}
