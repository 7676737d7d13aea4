/*
 * Holds one search-suggestion entry and derives its display symbol and status flags from market,
 * type and halted. The companion's list type lets Gson parse a JSON array into
 * ArrayList<SuggestItem>.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import java.lang.reflect.Type

data class SuggestItem(val symbol: String, val nameCN: String, val market: String, val type: Int, val halted: Int) {
    /**
     * For an HK entry such as symbol 00700 this gives 00700.HK; entries from other markets show
     * symbol unchanged.
     */
    val showSymbol: String get() {
        return if (isHK()) {
            symbol + ".HK"
        } else {
            symbol
        }
    }

    fun isHK(): Boolean {
        // market must match the enum constant's name exactly, including case.
        return market == Region.HK.name
    }

    /**
     * Each halted flag tests one exact code, so at most one of them is true for an item.
     */
    val isChangeCode: Boolean get() {
        return halted == 8
    }

    val isIPO: Boolean get() {
        return halted == 7
    }

    val isSuspension: Boolean get() {
        return halted == 3
    }

    val isOption: Boolean get() {
        return SecType.fromSuggestType(type) == SecType.OPT
    }

    fun isDelisted(): Boolean {
        return halted == 4
    }

    companion object {
        /**
         * The anonymous TypeToken subclass keeps the generic argument, which a plain class
         * reference would lose.
         */
        val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<SuggestItem>>() {}.type
    }
}
