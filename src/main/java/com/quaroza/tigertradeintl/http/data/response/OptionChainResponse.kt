/*
 * Holds an option-chain reply: a return code, server time, the list of expiry timestamps and a
 * default expiry whose option rows come as nested lists of OptionData. Each OptionData turns raw
 * quote numbers into display text. A price at or below zero shows a placeholder. Change and ratio
 * need both latestPrice and preClose above zero. Break-even combines the strike with the latest
 * price according to the call or put right.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import java.util.Locale

data class OptionChainResponse(
    val ret: Int,
    val serverTime: Long,
    val default: OptionDefault,
    val expires: List<Long>,
    val error_description: String?
) {
    data class OptionDefault(val expiry: Long, val data: List<List<OptionData>>)

    data class OptionData(
        val strike: String?,
        val right: String?,
        val bidPrice: Double,
        val askSize: Int,
        val change: Double,
        val volume: Long,
        val latestPrice: Double,
        val preClose: Double,
        val openInt: Int,
        val bidSize: Int,
        val askPrice: Double,
        val multiplier: Int
    ) {

        val rightText: String
            get() = if (right?.toLowerCase(Locale.US) == OptRight.CALL.value) {
                getCompatString(R.string.options_call_in_english)
            } else {
                getCompatString(R.string.options_put_in_english)
            }

        /**
         * 买价
         */
        val bidPriceText: String
            get() {
                // A zero or negative bid is treated as missing and shown as the placeholder, not
                // as a formatted 0.
                return if (bidPrice <= 0) {
                    getCompatString(R.string.placehold_two)
                } else {
                    NumberUtil.formatNumber(bidPrice)
                }
            }

        /**
         * 卖价
         */
        val askPriceText: String
            get() {
                return if (askPrice <= 0) {
                    getCompatString(R.string.placehold_two)
                } else {
                    NumberUtil.formatNumber(askPrice)
                }
            }


        val latestPriceText: String
            get() {
                return if (latestPrice <= 0) {
                    getCompatString(R.string.placehold_two)
                } else {
                    NumberUtil.formatNumber(latestPrice)
                }
            }

        val changeNumber: Double
            get() = when {
                // Either price missing gives 0.0; for example, latestPrice 2.5 and preClose 2.0
                // give 0.5.
                latestPrice <= 0 -> 0.0
                preClose <= 0 -> 0.0
                else -> latestPrice - preClose
            }

        val changeText: String
            get() {
                return when {
                    // These repeat the guards in changeNumber, so a missing price shows the
                    // placeholder instead of a signed zero.
                    latestPrice <= 0 -> getCompatString(R.string.placehold_two)
                    preClose <= 0 -> getCompatString(R.string.placehold_two)
                    else -> NumberUtil.formatPriceWithSign(changeNumber)
                }
            }

        val changeRatio: Double
            get() {
                return when {
                    latestPrice <= 0 -> 0.0
                    preClose <= 0 -> 0.0
                    else -> {
                        // The guards above ensure preClose is positive before calcRatio is called.
                        NumberUtil.calcRatio(latestPrice, preClose)
                    }
                }
            }

        val changeRatioText: String
            get() {
                return when {
                    latestPrice <= 0 -> getCompatString(R.string.placehold_two)
                    preClose <= 0 -> getCompatString(R.string.placehold_two)
                    else -> {
                        NumberUtil.doubleToSignedPercentText(changeRatio)
                    }
                }
            }

        val volumText: String
            get() = NumberUtil.nonNegativeToStringWithUnit(volume)

        /**
         * 盈亏平衡点
         */
        val breakEvenText: String
            get() {
                // A null strike becomes "0.0", so it falls into the placeholder branch below.
                val strikeValue = NumberUtil.parseDouble(strike ?: "0.0")
                if (strikeValue <= 0) {
                    return getCompatString(R.string.placehold_two)
                }

                if (latestPrice <= 0) {
                    return getCompatString(R.string.placehold_two)
                }

                // For a call, break-even is strike plus latest price (strike 100, price 2.5 gives
                // 102.5). Null and every other right use strike minus price, which gives 97.5.
                return when (right?.toLowerCase(Locale.US)) {
                    "call" -> NumberUtil.formatNumber(latestPrice + strikeValue)
                    else -> NumberUtil.formatNumber(strikeValue - latestPrice)
                }
            }
    }
}
