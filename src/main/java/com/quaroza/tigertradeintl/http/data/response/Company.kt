/*
 * Wraps a list of CompanyItem entries together with the is_succ Boolean flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Company(
    val data: List<CompanyItem>,
    val is_succ: Boolean
)
