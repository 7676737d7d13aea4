/*
 * Holds a career entry made of two integer codes, pcode and code, plus a name.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CareerItem(
        val pcode: Int,
        val code: Int,
        val name: String
)
