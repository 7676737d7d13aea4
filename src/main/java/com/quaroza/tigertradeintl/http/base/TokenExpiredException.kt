/*
 * A GlobalException holding one flag, isExpired, which defaults to false.
 */
package com.quaroza.tigertradeintl.http.base

class TokenExpiredException(val isExpired: Boolean = false) : GlobalException()
