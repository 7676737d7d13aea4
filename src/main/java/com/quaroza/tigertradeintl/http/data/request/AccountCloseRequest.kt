/*
 * Request body holding one field, the customer id, named customer_id.
 */
package com.quaroza.tigertradeintl.http.data.request

data class AccountCloseRequest(
    val customer_id: Long,
)
