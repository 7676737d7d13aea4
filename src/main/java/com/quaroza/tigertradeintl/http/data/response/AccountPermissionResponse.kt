/*
 * Wraps an AccountPermission payload with its success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AccountPermissionResponse(
    val is_succ: Boolean,
    val data: AccountPermission
)
