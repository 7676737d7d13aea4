/*
 * Filters numeric text input by building the text as it would look after each edit and keeping the
 * edit only if it matches a pattern that limits digits before and after the dot. Rejected
 * insertions are dropped, and rejected deletions restore the removed text. The companion holds
 * shared instances for common price and percent fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalDigitsEditFilter(digitsBeforeDot: Int, digitsAfterDot: Int, onlySupportInteger: Boolean = false) :
    InputFilter {
    private val mPattern: Pattern
    var digitsBeforeDot:Int = digitsBeforeDot
    var digitsAfterDot:Int = digitsAfterDot

    /**
     * The pattern is compiled once here, so changing the public digit fields later does not change
     * the filtering.
     */
    init {

        // At least one decimal place is kept, and negative integer limits become 0.
        if (digitsAfterDot < 1) {
            this.digitsAfterDot = 1
        }
        if (this.digitsBeforeDot < 1) {
            this.digitsBeforeDot = 0
        }
        mPattern = if(onlySupportInteger){
            Pattern.compile("[0-9]{0," + (this.digitsBeforeDot) + "}+" )
        }else{
            // The empty alternative and the lone-dot alternative let an empty field or a bare "."
            // through; with (7, 2), "1234.56" passes and "1234.567" fails.
            Pattern.compile("[0-9]{0," + (this.digitsBeforeDot) + "}+((\\.[0-9]{0," + (this.digitsAfterDot) + "})?)||(\\.)?")
        }
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned,
                        dstart: Int, dend: Int): CharSequence? {
        val sourceText = source
            .subSequence(start, end).toString()
        val destText = dest.subSequence(0, dstart).toString() + sourceText + dest.subSequence(dend, dest.length).toString()
        val matcher = mPattern.matcher(destText)

        return if (matcher.matches()) {
            // Returning null lets the edit through unchanged.
            null
        } else {
            // An empty source means a deletion, so the replaced span is returned to keep it in
            // place.
            if (source.isEmpty())
                dest.subSequence(dstart, dend)
            else
                ""
        }
    }

    companion object {
        val PRICE_INPUT_FILTER = DecimalDigitsEditFilter(7, 2)
        val PRICE_INPUT_FILTER_PRECISION = DecimalDigitsEditFilter(7, 4)
        val PRICE_INPUT_FILTER_HK = DecimalDigitsEditFilter(7, 3)
        val PERCENT_INPUT_FILTER = DecimalDigitsEditFilter(3, 1)
    }
}
