package com.quaroza.tigertradeintl.http.data.response

/**
 * 注销账户原因数据
 */
data class UserCancellationData(
    val reasons: List<UserCancellationReason>,
    val status: Boolean,
    val error_message: String?
)
