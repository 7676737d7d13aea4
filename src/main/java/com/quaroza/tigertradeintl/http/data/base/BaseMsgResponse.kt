/*
 * Holds a response with a status, a message, a mutable untyped `content` field and a nullable
 * `msgCn`.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseMsgResponse(
    val ret: Int,
    val msg: String,
    val serverTime: Long,
    var content: Any?,
    val msgCn: String?
)
