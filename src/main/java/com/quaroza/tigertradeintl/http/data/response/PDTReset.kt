package com.quaroza.tigertradeintl.http.data.response

/**
 * status: 状态
 * msg：描述
 * timestamp： 时间戳
 */
data class PDTReset(
    val status: String,
    val msg: String,
    val timestamp: Long
)
