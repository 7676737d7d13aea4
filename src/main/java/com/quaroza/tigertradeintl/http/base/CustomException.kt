/*
 * Carries a numeric code, a message and optional content text together.
 */
package com.quaroza.tigertradeintl.http.base

open class CustomException(val code: Int, override val message: String, val content: String?) : Exception(message)
