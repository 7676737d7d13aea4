/*
 * Groups one symbol's alerts with its market, name, switch state and paging, and formats the
 * symbol for display.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.data.Region

data class AlertSymbolItem(
    val market: String,
    val symbol: String,
    val name: String?,
    val secType: String,
    val timestamp: Long,
    val globalSwith: Boolean,
    val totalSize: Int,
    val page: Int,
    val totalPage: Int,
    val item: List<AlertItem>,
) {
    fun isHk(): Boolean {
        // Matches only when market is exactly the text of Region.HK.name.
        return market == Region.HK.name
    }

    fun getShowSymbol(): String {
        // HK-market symbols get a suffix, e.g. 00700 shows as 00700.HK; other markets show the
        // symbol unchanged.
        return if(isHk()){
            "$symbol.HK"
        }else{
            symbol
        }
    }

}
