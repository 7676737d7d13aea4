package com.quaroza.tigertradeintl.http.data.request

/**
 * 修改密码
 */
data class ChangeLoginPasswordRequest(
    val login_password: String,
    val verify_token: String,
    val category: String = "Individual_US"
)
