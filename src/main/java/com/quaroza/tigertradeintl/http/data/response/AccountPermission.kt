/*
 * Holds an account's permission strings with location and sign_etf, and answers membership
 * questions against the string constants in its companion object; each check is an exact,
 * case-sensitive contains over the list.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AccountPermission(
    val permission: List<String>,
    val location: String,
    val sign_etf: Boolean
) {
    // 权限列表相同返回true，不同返回false
    fun samePermission(other: AccountPermission): Boolean {
        // Equal sizes are checked first, then each own entry must appear in other; order is
        // ignored, so [a, b] and [b, a] match.
        if (other.permission.size != permission.size)
            return false
        permission.forEach {
            if (!other.permission.contains(it))
                return false
        }
        return true
    }

    fun haveOptionTradePermission(): Boolean {
        return permission.contains(US_OPTION_TRADE)
    }

    fun haveHKStockTradePermission(): Boolean {
        return permission.contains(HK_STOCK_TRADE)
    }

    fun haveHKStockQuoteBmp(): Boolean {
        // Inverted check: true when the list lacks HK_STOCK_QUOTE_LV1, so an empty list returns
        // true.
        return !permission.contains(HK_STOCK_QUOTE_LV1)
    }

    fun haveUSArcaPermission(): Boolean {
        return permission.contains(US_STOCK_LV2_TAPE_ARCA)
    }

    fun haveUSTotalViewPermission(): Boolean {
        return permission.contains(US_STOCK_LV2_TAPE_TOTAL_VIEW)
    }

    companion object {
        const val HK_STOCK_TRADE = "hkStockTrade"
        const val US_STOCK_TRADE = "usStockTrade"
        const val US_OPTION_TRADE = "usOptionTrade"

        const val HK_STOCK_QUOTE_LV1 = "hkStockQuoteLv2"

        const val US_STOCK_LV2_TAPE_ARCA_LIMITED = "usStockQuoteLv2ArcaLimited"
        const val US_STOCK_LV2_TAPE_ARCA = "usStockQuoteLv2Arca"
        const val US_STOCK_LV2_TAPE_TOTAL_VIEW_LIMITED = "usStockQuoteLv2TotalviewLimited"
        const val US_STOCK_LV2_TAPE_TOTAL_VIEW = "usStockQuoteLv2Totalview"
    }
}
