/*
 * Wraps a list of BusinessItem entries together with an is_succ flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class BusinessCareer(
    val data: List<BusinessItem>,
    val is_succ: Boolean
)
