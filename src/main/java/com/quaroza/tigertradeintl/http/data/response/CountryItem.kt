/*
 * Holds one country's name, code and dialing number, the same fields as CountryCode.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CountryItem(val country: String, val country_code: String, val tel_code: Int) {
}
