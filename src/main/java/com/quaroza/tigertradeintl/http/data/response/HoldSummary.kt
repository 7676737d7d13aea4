/*
 * Turns institutional-holding figures into display text: each computed property picks an increase
 * or decrease template by the sign of a change, formats its absolute value, and colors the result
 * by the signed value via getMarketColor. Ratio fields arrive as strings that may hold the
 * placeholder "--", which is shown unformatted. Every property is rebuilt on each read.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.Spannable
import android.text.SpannableString

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import kotlin.math.abs

data class HoldSummary(
        val orgHoldersShares: Double,
        val orgHoldersChange: Long,
        val orgHolders: Int,
        val sharesChangeRatio: String,
        val orgHoldersSharesChange: Double,
        val sharesHeldRatio: String
) {
    val orgHoldersSpannable: Spannable
        get() {
            // Zero falls in the increase branch; the template gets only the magnitude, so -3
            // formats as a decrease of 3 and the sign shows through wording and color.
            val str = if (orgHoldersChange >= 0) {
                String.format(getCompatString(R.string.detail_increase_institutions), abs(orgHoldersChange))
            } else {
                String.format(getCompatString(R.string.detail_decrease_institutions), abs(orgHoldersChange))
            }

            return StringUtil.getColorTextSpannable(str, getMarketColor(orgHoldersChange.toDouble()), str) as Spannable
        }


    val orgHoldingSharesSpannable: Spannable
        get() {
            val str = if (orgHoldersSharesChange >= 0) {
                String.format(getCompatString(R.string.detail_increase), NumberUtil.doubleToStringWithUnit(abs(orgHoldersSharesChange),true))
            } else {
                String.format(getCompatString(R.string.detail_decrease), NumberUtil.doubleToStringWithUnit(abs(orgHoldersSharesChange),true))
            }
            return StringUtil.getColorTextSpannable(str, getMarketColor(orgHoldersSharesChange), str) as Spannable
        }


    val orgHoldingRatioAmountText: String
        get() {
            // The placeholder is returned as-is rather than parsed into a percentage.
            return if ("--" == sharesHeldRatio) {
                sharesHeldRatio
            } else {
                NumberUtil.doubleToPercentText(NumberUtil.parseDouble(sharesHeldRatio))
            }
        }


    val orgHoldingRatioSpannable: Spannable
        get() {
            // A placeholder ratio gets plain text with no color span.
            if ("--" == sharesChangeRatio) {
                return SpannableString(sharesChangeRatio)
            }
            val num = NumberUtil.parseDouble(sharesChangeRatio)
            val str = if (num >= 0) {
                String.format(getCompatString(R.string.detail_increase),NumberUtil.doubleToPercentText(abs(num)))
            } else {
                String.format(getCompatString(R.string.detail_decrease), NumberUtil.doubleToPercentText(abs(num)))
            }

            // Color follows the signed parsed value, not the absolute one used in the text.
            return StringUtil.getColorTextSpannable(str, getMarketColor(num), str) as Spannable
        }
}
