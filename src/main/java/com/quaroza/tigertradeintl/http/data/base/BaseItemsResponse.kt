/*
 * Holds the same fields as `BaseDatasResponse`, except the item list sits directly on the
 * response.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseItemsResponse<T>(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val items: List<T>
)
