/*
 * Classifies market identifiers, ticker symbols and market-type labels into one enum of markets,
 * and maps markets to currency and market-name string resources. Lookups that cannot classify
 * their input fall back to US or OTHER rather than returning null. Mainland markets are grouped so
 * that region comparison treats them as one.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import java.util.Locale

enum class Region {
    US,
    HK,
    HKNTL,
    SZ,
    SH,
    CN,
    NZ,
    FUT,
    OTHER,
    NULL;

    /**
     * True for SZ, SH, CN and HKNTL, the group that isSameRegion treats as one market.
     */
    private val isCn: Boolean
        get() = this == Region.SZ || this == Region.SH || this == Region.CN || this == Region.HKNTL

    val isUs: Boolean
        get() = this == Region.US

    val isHk: Boolean
        get() = this == Region.HK

    val isSz: Boolean
        get() = this == Region.SZ

    val isSh: Boolean
        get() = this == Region.SH

    val isOther: Boolean
        get() = this == Region.OTHER

    val isFuture: Boolean
        get() = this == FUT

    fun getCurrencyString(): Int {
        return when (this) {
            HK -> R.string.hk_dollar
            CN -> R.string.yuan
            else -> R.string.us_dollar
        }
    }

    /**
     * A null argument gives false. A grouped argument matches any grouped receiver, so
     * SH.isSameRegion(SZ) is true. Any other argument needs exact equality.
     */
    fun isSameRegion(region: Region?): Boolean {
        return if (region == null) false else if (region.isCn) isCn else this == region
    }

    companion object {

        private val VALUES = values()
        fun getRegionBySymbol(symbol: String): Region {
            if (!TextUtils.isEmpty(symbol)) {
                // Six digits, such as "600000", give CN. Five digits, such as "00700", give HK. An
                // empty or non-matching symbol gives US.
                if (symbol.matches(Regex("[0-9]{6}")) || Exchange.isAIndex(symbol)) {
                    return CN
                } else if (symbol.matches(Regex("[0-9]{5}")) || Exchange.isHkIndex(symbol)) {
                    return HK
                }
            }
            return US
        }

        fun fromString(
            s: String,
            def: Region? = null
        ): Region {
            if (!TextUtils.isEmpty(s)) {
                // Compares names case-insensitively with Locale.US lowercasing, so "hkntl" returns
                // HKNTL.
                for (region in VALUES) {
                    val arg1 = region.name.lowercase(Locale.US)
                    val arg2 = s.lowercase(Locale.US)
                    if (arg1 == arg2) {
                        return region
                    }
                }
            }
            // An empty or unmatched string returns def, or OTHER when def is null.
            return def ?: OTHER
        }

        fun convertRegion(marketType: String): Region {
            // The prefix checks run before the name match. An empty input gives US, where
            // fromString would give OTHER.
            return if (!TextUtils.isEmpty(marketType)) {
                when {
                    marketType.startsWith("上") -> SH
                    marketType.startsWith("深") -> SZ
                    marketType.startsWith("HKNTL") -> HKNTL
                    else -> fromString(marketType, null)
                }
            } else US
        }

        fun getRegionStringBySymbol(symbol: String): String {
            return getRegionBySymbol(symbol).name
        }

        fun getMarketString(currentMarket: Region): Int {
            return when (currentMarket) {
                US -> R.string.us_stock
                CN, SH, SZ -> R.string.a_stock
                HK, HKNTL -> R.string.hk_stock
                else -> 0
            }
        }
    }
}
