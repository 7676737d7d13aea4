package com.quaroza.tigertradeintl.http.data.request

/**
 * 绑定邮箱
 */
data class BindEmailRequest(
    val email: String?,
    val verify_code: String?
)
