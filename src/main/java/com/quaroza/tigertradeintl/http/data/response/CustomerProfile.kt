/*
 * Holds a customer's name parts; every field is non-null, including the middle initial.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CustomerProfile(
    val real_name: String,
    val middle_initial: String,
    val first_name: String,
    val last_name: String,
)
