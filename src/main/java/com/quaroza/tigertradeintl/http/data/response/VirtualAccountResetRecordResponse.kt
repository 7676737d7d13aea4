/*
 * Pairs a success flag with non-null reset record data.
 */
package com.quaroza.tigertradeintl.http.data.response

data class VirtualAccountResetRecordResponse(
    val is_succ: Boolean,
    val data: VirtualAccountResetRecordData
)
