/*
 * Holds a country's name, code and dialing prefix, with a ready United States value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CountryCode(val country: String, val country_code: String, val tel_code: Int) {
    companion object {
        val USA_COUNTRY_CODE = CountryCode("United States","USA",1)
    }
}
