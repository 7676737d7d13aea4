package com.quaroza.tigertradeintl.http.data.response

/**
 * 获取开放中的ipo列表
 */
data class GetOpenIposResponse(
    val status: String,
    val msg: String,
    var data: MutableList<OpenIPO>?
)
