/*
 * Holds a URL string and a boolean captcha flag from a captcha reply.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CaptchaData(
        val url: String,
        val captcha: Boolean
)
