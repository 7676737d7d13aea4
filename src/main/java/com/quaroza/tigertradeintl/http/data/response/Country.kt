/*
 * Pairs a list of country entries with the server's success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Country(val data: List<CountryItem>, val is_succ: Boolean) {
}
