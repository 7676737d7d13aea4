/*
 * Holds two integer flags, one for sign-in and one for trade.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OtpVerify(
    val signin: Int,
    val trade: Int,
)
