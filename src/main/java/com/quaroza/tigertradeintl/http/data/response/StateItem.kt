/*
 * One entry pairing a full name with its abbreviation.
 */
package com.quaroza.tigertradeintl.http.data.response

data class StateItem(val name: String, val abbr: String)
