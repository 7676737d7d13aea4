/*
 * Wraps a list of name and abbreviation entries with a success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class State(val data: List<StateItem>, val is_succ: Boolean)
