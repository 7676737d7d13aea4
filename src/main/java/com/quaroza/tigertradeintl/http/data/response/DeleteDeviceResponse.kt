/*
 * Holds a success flag as its only field.
 */
package com.quaroza.tigertradeintl.http.data.response

data class DeleteDeviceResponse(val is_succ:Boolean)
