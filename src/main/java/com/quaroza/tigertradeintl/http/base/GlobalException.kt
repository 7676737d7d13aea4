/*
 * Base exception built with no message or cause, for subclasses to extend.
 */
package com.quaroza.tigertradeintl.http.base

open class GlobalException : Exception()
