/*
 * Email-code request body with process, optional username and email, four geetest fields and a
 * defaulted category.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SendEmailCodeRequest(
    val process: String,
    val username: String?,
    val email: String?,
    val geetest_challenge:String,
    val geetest_validate:String,
    val geetest_seccode:String,
    val geetest_challenge_id:String,
    val category: String = "Individual_US"
)
