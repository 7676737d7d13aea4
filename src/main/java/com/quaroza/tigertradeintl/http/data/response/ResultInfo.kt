/*
 * Pairs a customer id with an error description; snake_case names match JSON keys.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ResultInfo(
    val customer_id: Long,
    val error_description: String
)
