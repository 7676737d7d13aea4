/*
 * Wraps a CaptchaData payload together with the boolean is_succ field.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CaptchaResponse(
        val data: CaptchaData,
        val is_succ: Boolean
)
