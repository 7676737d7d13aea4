package com.quaroza.tigertradeintl.http.data.response

/**
 * 获取单个ipo数据
 */
data class GetOpenIpoResponse(
    val status: String,
    val msg: String,
    val data: OpenIPO?,
    var timestamp: Long?
)
