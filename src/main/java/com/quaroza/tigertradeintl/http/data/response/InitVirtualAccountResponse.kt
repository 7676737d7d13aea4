/*
 * Pairs the is_succ flag with the non-null virtual account data payload.
 */
package com.quaroza.tigertradeintl.http.data.response

data class InitVirtualAccountResponse(
	val is_succ: Boolean,
	val data: InitVirtualAccountData
)
