/*
 * Callback for an authentication attempt: success with an optional crypto object, error, or retry.
 */
package com.quaroza.tigertradeintl.app.utils

interface OnAuthenticationListener<T> {
    fun onSuccess(crypto: T?)
    fun onError()
    fun onRetry()
}
