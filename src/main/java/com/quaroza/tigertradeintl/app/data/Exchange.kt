/*
 * Decides whether a market symbol is an index, by exact match against fixed symbols and by two
 * pattern rules. isIndex combines the US symbols and QNETCN with the isAIndex and isHkIndex
 * checks.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.TextUtils

object Exchange {

    const val INDEX_DJI = ".DJI"
    const val INDEX_NASDAQ = ".IXIC"
    const val INDEX_INX = ".INX"
    const val INDEX_HSCCI = "HSCCI"
    const val INDEX_HSI = "HSI"
    const val QNETCN = "QNETCN"
    const val INDEX_SH = "000001.SH"

    fun isIndex(symbol: String): Boolean {
        return when {
            TextUtils.isEmpty(symbol) -> false
            symbol == INDEX_DJI -> true
            symbol == INDEX_NASDAQ -> true
            symbol == INDEX_INX -> true
            symbol == QNETCN -> true
            isAIndex(symbol) -> true
            isHkIndex(symbol) -> true
            else -> false
        }
    }

    fun isAIndex(symbol: String): Boolean {
        if (TextUtils.isEmpty(symbol)) return false
        // The ".SH" suffix covers INDEX_SH. Otherwise the symbol must be exactly six characters
        // and start with "39": "390000" passes, "39000" does not.
        return symbol.endsWith(".SH") || (symbol.length == 6 && symbol.startsWith("39"))
    }

    fun isHkIndex(symbol: String): Boolean {
        if (TextUtils.isEmpty(symbol)) return false
        return symbol == INDEX_HSI || symbol == "HSCEI" || symbol == INDEX_HSCCI
    }

    fun isHKWarrantsIndex(symbol: String): Boolean {
        if (TextUtils.isEmpty(symbol)) return false
        // Unlike isHkIndex, this does not accept INDEX_HSCCI.
        return symbol == INDEX_HSI || symbol == "HSCEI"
    }
}
