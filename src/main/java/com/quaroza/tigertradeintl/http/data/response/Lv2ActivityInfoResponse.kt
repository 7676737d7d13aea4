/*
 * Wraps the activity award payload in a nullable data field.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Lv2ActivityInfoResponse(val data: Lv2ActivityInfoData?)
