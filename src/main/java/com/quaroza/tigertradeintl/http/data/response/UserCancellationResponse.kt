package com.quaroza.tigertradeintl.http.data.response

/**
 * 注销账户原因
 */
data class UserCancellationResponse(
    val is_succ: Boolean,
    val data: UserCancellationData
)
