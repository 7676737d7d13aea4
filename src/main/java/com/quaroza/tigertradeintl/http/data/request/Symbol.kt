/*
 * Request body holding a single symbol string and nothing else.
 */
package com.quaroza.tigertradeintl.http.data.request

data class Symbol(val symbol: String)
