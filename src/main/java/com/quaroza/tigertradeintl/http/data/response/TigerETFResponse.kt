/*
 * Models a response envelope: a success flag, an optional error message, and a payload holding a
 * count plus a list of ETF entries with display fields.
 */
package com.quaroza.tigertradeintl.http.data.response

data class TigerETFResponse(
    val is_succ: Boolean,
    val error_msg: String?,
    val `data`: TigerETFItems
){

    data class TigerETFItems(
        val count: Int,
        val items: List<TigerETF>
    ) {
        data class TigerETF(
            val id: Int,
            val name: String,
            val symbol: String,
            val pic_url: String,
            val description: String,
            val tag: String
        )
    }
}
