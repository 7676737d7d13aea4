/*
 * Holds a symbol's replacement and the date it takes effect.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class SymbolChange(val newSymbol: String, val executeDate: String) {
    fun isDuringShow(): Boolean {
        // 86400000 ms is one day, so this turns true 24 hours before the parsed execute time and
        // stays true after it.
        val executeTime = TimeUtil.fromString(executeDate, "yyyy-MM-dd") - 86400000L
        return System.currentTimeMillis() > executeTime
    }
}
