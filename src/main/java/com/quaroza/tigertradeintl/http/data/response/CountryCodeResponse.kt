/*
 * Carries letter-grouped country codes together with the server's success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CountryCodeResponse(val data: List<CountryCodeGroup>, val is_succ: Boolean) {
}
