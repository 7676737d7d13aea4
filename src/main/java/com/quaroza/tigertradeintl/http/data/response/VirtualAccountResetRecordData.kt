/*
 * Groups reset records in a non-null list, which can still be empty.
 */
package com.quaroza.tigertradeintl.http.data.response

data class VirtualAccountResetRecordData(
    val items: List<VirtualAccountResetRecord>
)
