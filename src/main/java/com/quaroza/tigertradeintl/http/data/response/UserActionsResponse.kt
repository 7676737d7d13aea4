/*
 * Wraps a code and a status with a nested list of favorite strings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserActionsResponse(
    val code: Int,
    val status: Int,
    val data: UserAction
) {
    data class UserAction(
        val favorite: List<String>
    )
}
