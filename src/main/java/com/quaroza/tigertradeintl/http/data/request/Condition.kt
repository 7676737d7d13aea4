/*
 * Wraps a single threshold, kept as a string rather than a number.
 */
package com.quaroza.tigertradeintl.http.data.request

data class Condition(
    val threshold: String
)
