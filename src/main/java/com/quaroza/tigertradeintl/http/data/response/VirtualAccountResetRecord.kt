/*
 * One reset entry, holding a message and an operation timestamp as a Long.
 */
package com.quaroza.tigertradeintl.http.data.response

data class VirtualAccountResetRecord(
    val message: String,
    val operation_timestamp: Long
)
