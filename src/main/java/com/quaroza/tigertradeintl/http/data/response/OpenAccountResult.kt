/*
 * Response model pairing a ResultInfo payload with an is_succ success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OpenAccountResult(val data: ResultInfo, val is_succ: Boolean) {

}
