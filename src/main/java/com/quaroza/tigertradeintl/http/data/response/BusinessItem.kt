/*
 * Describes one entry by pcode, code and name, carrying its list of CareerItem entries.
 */
package com.quaroza.tigertradeintl.http.data.response

data class BusinessItem(
    val pcode: Int,
    val code: Int,
    val name: String,
    val careers: List<CareerItem>
)
