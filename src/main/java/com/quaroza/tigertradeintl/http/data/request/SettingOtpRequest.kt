/*
 * Pairs a verify string with an optional otp_code for OTP settings.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SettingOtpRequest(val verify: String, val otp_code: String?)
