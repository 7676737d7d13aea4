/*
 * Bundles the inputs for a phone code request: process, optional username, phone and tel_code,
 * four geetest values, and category and voice, which have defaults.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SendPhoneCodeRequest(
    val process: String,
    val username: String?,
    val phone: String?,
    val tel_code: String?,

    val geetest_challenge: String,
    val geetest_validate: String,
    val geetest_seccode: String,
    val geetest_challenge_id: String,
    val category: String = "Individual_US",
    val voice: Int = 0
)
