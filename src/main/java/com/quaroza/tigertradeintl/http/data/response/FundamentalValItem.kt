/*
 * One point of a dated series: a Long date with a Double value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundamentalValItem(
    val date: Long,
    val doubleValue: Double,
)
