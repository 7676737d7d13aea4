package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class OmnibusContract(
    val id: Long,
    val secType: String,
    val symbol: String,
    val underlyingContractId: Long,
    val expiry: String?,
    val strike: String?,
    val right: String?,
    val market: String,
    val currency: String,

    val name: String,
    val marginable: Boolean,
    val tradeable: Boolean,
    val longInitialMargin: Double,
    val longMaintenanceMargin: Double,
    val canShort: Boolean,
    val multiplier: Double,
    val lotSize: Int,

    val shortableCount: Long,
    val shortFeeRate: Double?,
    val shortInitialMargin: Double,
    val shortMaintenanceMargin: Double,

    val discountedTimeZoneName: String,
    val discountedTimeZoneCode: String,
    val discountedStartAt: String,
    val discountedEndAt: String,
    val discountedDayInitialMargin: Double,
    val discountedDayMaintenanceMargin: Double,
    val availableOrderTypes: List<String>,
    val closeOnly: Boolean,
    val availableTimeInForce: List<String>,
    val hardToBorrow: Boolean,
    val tickSizes: List<RangeResp>,
) {

    /**
     * Reads only canShort; shortableCount and hardToBorrow do not affect the result.
     */
    fun isShortableInOmnibus(): Boolean {
        return canShort
    }

    // A discount window needs its time zone, start and end all set
    fun isDiscounted(): Boolean {
        // Only the zone code is checked; discountedTimeZoneName may still be empty.
        return discountedTimeZoneCode.isNotEmpty() && discountedStartAt.isNotEmpty() && discountedEndAt.isNotEmpty()
    }

    val longInitialMarginPercentText: String get() {
        return if (longInitialMargin != 0.0) {
            NumberUtil.doubleToIntPercentText(longInitialMargin)
        } else {
            getCompatString(com.quaroza.tigertradeintl.R.string.placehold_two)
        }
    }

    val longMaintenanceMarginPercentText: String get() {
        return if (longMaintenanceMargin != 0.0) {
            NumberUtil.doubleToIntPercentText(longMaintenanceMargin)
        } else {
            getCompatString(com.quaroza.tigertradeintl.R.string.placehold_two)
        }
    }

    /**
     * Unlike the long-margin texts, a zero short margin shows INVALID_NUMBER, not the placeholder.
     */
    val shortMarginPercentText: String get() {
        return if (shortInitialMargin != 0.0) {
            NumberUtil.doubleToIntPercentText(shortInitialMargin)
        } else {
            NumberUtil.INVALID_NUMBER
        }
    }

    // Rates above 1 use two decimals, smaller positive rates use four
    val feeRateString: String get() {
        // shortFeeRate is a val, so the null check lets the branches below use it as a Double.
        return if (shortFeeRate != null) {
            when {
                shortFeeRate > 1 -> {
                    val tempRate = NumberUtil.formatNumber(shortFeeRate, 2, 2, false)
                    "$tempRate%"
                }
                // A rate of exactly 1 lands here and gets four decimals; zero or negative rates
                // fall through to the invalid marker.
                shortFeeRate > 0 -> {
                    val tempRate = NumberUtil.formatNumber(shortFeeRate, 4, 4, false)
                    "$tempRate%"
                }
                else -> {
                    NumberUtil.INVALID_NUMBER
                }
            }
        } else {
            NumberUtil.INVALID_NUMBER
        }
    }

    val shortableString: String get() {
        return if (shortableCount > 0) {
            NumberUtil.formatInteger(shortableCount)
        } else {
            NumberUtil.INVALID_NUMBER
        }
    }

    /**
     * Same as shortableString except the fallback, which is the placeholder string rather than
     * INVALID_NUMBER.
     */
    val shortableText: String get() {
        return if (shortableCount > 0) {
            NumberUtil.formatInteger(shortableCount)
        } else {
            getCompatString(com.quaroza.tigertradeintl.R.string.placehold_two)
        }
    }

    /**
     * True exactly when longInitialMargin is nonzero, because only a zero margin produces the
     * placeholder text compared against here.
     */
    fun isMarginAble(): Boolean {
        return longInitialMarginPercentText != getCompatString(com.quaroza.tigertradeintl.R.string.placehold_two)
    }

    data class RangeResp(
        val begin: String,
        val end: String,
        val type: String,
        val tickSize: Double,
    )

}
