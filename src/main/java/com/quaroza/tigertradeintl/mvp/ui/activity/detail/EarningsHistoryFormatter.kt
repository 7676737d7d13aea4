/*
 * Wraps a string so its whole length is drawn in the break-even colour from resources, used as a
 * plain (String) -> SpannableString function.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

internal object EarningsHistoryFormatter: (String) -> SpannableString {
    override fun invoke(text: String): SpannableString {
        return SpannableString(text).also {
            // The span runs from 0 to text.length, and the colour is resolved once through
            // getCompatColor when the span is built.
            it.setSpan(
                ForegroundColorSpan(getCompatColor(R.color.trade_analysis_break_even_color)),
                0,
                text.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
