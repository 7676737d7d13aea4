/*
 * Request body that pairs a symbol with a group name, both required.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SymbolGroup(val symbol: String,val group: String)
