/*
 * Pairs a nullable h string with the option items being requested.
 */
package com.quaroza.tigertradeintl.http.data.request

data class OptionBriefsRequest(
    val h: String?,
    val items: List<OptionItem>
)
