package com.quaroza.tigertradeintl.http.data.response

/**
 * 获取ipo认购数据
 */
data class GetIpoSubscriptionResponse(
    val status: String,
    val msg: String,
    var data: IPOSubscription?,
    var timestamp: Long?
)
