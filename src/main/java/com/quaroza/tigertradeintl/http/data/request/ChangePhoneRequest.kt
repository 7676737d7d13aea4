/*
 * Carries tel code, phone, verify code and verify token, all as non-null strings.
 */
package com.quaroza.tigertradeintl.http.data.request

data class ChangePhoneRequest(
    val tel_code: String,
    val phone: String,
    val verify_code: String,
    val verify_token : String
)
