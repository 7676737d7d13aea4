/*
 * Counts of total, winning, losing and break-even trades, with a win ratio as a Double, exactly as
 * the server reports them.
 */
package com.quaroza.tigertradeintl.http.data.response

data class WinRatio(
    val totalNum: Int,
    val loseNum: Int,
    val winRatio: Double,
    val winNum: Int,
    val breakEvenNum: Int
)
