package com.quaroza.tigertradeintl.http.data.response

/**
 * 获取已上市的ipo
 */
data class GetListedIposResponse(
    val status: String,
    val msg: String,
    var data: MutableList<ListedIpo>?
)
