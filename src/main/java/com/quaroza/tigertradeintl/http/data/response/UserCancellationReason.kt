/*
 * One reason entry, a title with its content, listed in UserCancellationData.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserCancellationReason(
    val title: String,
    val content: String
)
