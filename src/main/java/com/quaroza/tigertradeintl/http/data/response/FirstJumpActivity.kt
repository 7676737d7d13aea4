/*
 * Carries one url string, used as the data of FirstJumpActivityResponse.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FirstJumpActivity(
    val url: String
)
