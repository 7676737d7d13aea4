/*
 * Wraps an account status reply together with its success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AccountStatusResponse(
		val is_succ: Boolean,
		val data: AccountStatus
)
