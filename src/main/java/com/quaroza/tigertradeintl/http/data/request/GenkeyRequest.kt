/*
 * Wraps a single required login_password string as a request.
 */
package com.quaroza.tigertradeintl.http.data.request

data class GenkeyRequest (
    val login_password: String
)
