/*
 * Holds the status string, message and timestamp of a cancel-withdrawal reply.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CancelWireWithdrawal(
    val status: String,
    val msg: String,
    val timestamp:Long
)
