/*
 * Request body whose only field, process, defaults to revoke when omitted.
 */
package com.quaroza.tigertradeintl.http.data.request

data class UserCancellationRequest(
    val process: String = "revoke",
)
