/*
 * Wraps a generic item list and is used as the `data` field of `BaseDatasResponse`.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseItems<T>(
    val items: List<T>
)
