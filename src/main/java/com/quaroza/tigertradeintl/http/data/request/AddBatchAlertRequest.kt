/*
 * Request body for a batch alert, enabled by default unless enable is passed as false.
 */
package com.quaroza.tigertradeintl.http.data.request

data class AddBatchAlertRequest(
    val category: Int,
    val alertType: Int,
    val condition: Condition,
    val frequency: String,
    val enable: Boolean = true,
)
