/*
 * Holds a response whose status code, message and server time come with the item list nested
 * inside `data`.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseDatasResponse<T>(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val data: BaseItems<T>
)
