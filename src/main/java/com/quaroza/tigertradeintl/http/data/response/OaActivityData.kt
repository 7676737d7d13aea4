/*
 * Holds two boolean flags and two OaActivityContent values, ch_text and en_text, of one shape.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OaActivityData(val is_join_activity: Boolean, val is_account: Boolean,
    val ch_text: OaActivityContent,
    val en_text: OaActivityContent)
