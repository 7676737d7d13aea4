/*
 * Groups country codes under a single index letter for a list.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CountryCodeGroup(val letter: String, val items: List<CountryCode>) {
}
