/*
 * Holds one named, ranked group together with its list of item strings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class GroupSymbols(
        val group: String,
        val name: String,
        val rank: Int,
        val items: List<String>
)
