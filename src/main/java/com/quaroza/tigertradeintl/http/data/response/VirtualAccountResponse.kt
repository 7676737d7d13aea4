/*
 * Pairs a success flag with non-null virtual account status data.
 */
package com.quaroza.tigertradeintl.http.data.response

data class VirtualAccountResponse(
    val is_succ: Boolean,
    val data: VirtualAccountStatus
)
