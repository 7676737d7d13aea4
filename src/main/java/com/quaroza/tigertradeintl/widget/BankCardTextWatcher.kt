/*
 * After every edit the field is reduced to digits, cut to MAX_DIGITS, regrouped in fours and
 * written back, and the same digits are classified by brandOf. Instances come only from bind,
 * which attaches the watcher to the field it rewrites.
 */
package com.quaroza.tigertradeintl.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a card number field in groups of four digits and tells the listener the card brand its
 * leading digits show, as one of the STRIPE_CARD_* names.
 */
class BankCardTextWatcher private constructor(
    private val editText: EditText,
    private val listener: OnBankCardTextWatcherListener
) : TextWatcher {

    interface OnBankCardTextWatcherListener {
        fun getBrandCard(brand: String)
    }

    companion object {
        /**
         * 19 digits make five groups joined by four spaces, so the field shows at most 23
         * characters.
         */
        private const val MAX_DIGITS = 19

        fun bind(editText: EditText, listener: OnBankCardTextWatcherListener) {
            editText.addTextChangedListener(BankCardTextWatcher(editText, listener))
        }

        /**
         * The brand of a card number by its issuer prefix; STRIPE_CARD_DINERS_NONE when none fits.
         */
        fun brandOf(digits: String): String {
            // The length is checked before substring, so a short number matches nothing instead of
            // throwing; with "2223", prefixIn(2, 51..55) tests 22 and fails, while prefixIn(4,
            // 2221..2720) matches.
            fun prefixIn(length: Int, range: IntRange) = digits.length >= length && digits.substring(0, length).toInt() in range
            return when {
                digits.startsWith("4") -> "STRIPE_CARD_VISA"
                prefixIn(2, 51..55) || prefixIn(4, 2221..2720) -> "STRIPE_CARD_MASTERCARD"
                prefixIn(2, 34..34) || prefixIn(2, 37..37) -> "STRIPE_CARD_AMERICAN_EXPRESS"
                prefixIn(2, 35..35) -> "STRIPE_CARD_JCB"
                prefixIn(2, 62..62) -> "STRIPE_CARD_CHINA_UNIONPAY"
                prefixIn(3, 300..305) || prefixIn(2, 36..36) || prefixIn(2, 38..39) || prefixIn(4, 6011..6011) ||
                    prefixIn(2, 65..65) || prefixIn(3, 644..649) -> "STRIPE_CARD_DINERS_CLUB"
                else -> "STRIPE_CARD_DINERS_NONE"
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val digits = s.toString().filter { it.isDigit() }.take(MAX_DIGITS)
        val formatted = digits.chunked(4).joinToString(" ")
        // Skips the rewrite when the text is already grouped; otherwise the watcher is removed
        // around setText so its own write does not call afterTextChanged again. For example
        // "41111" becomes "4111 1".
        if (formatted != s.toString()) {
            editText.removeTextChangedListener(this)
            editText.setText(formatted)
            editText.setSelection(formatted.length)
            editText.addTextChangedListener(this)
        }
        listener.getBrandCard(brandOf(digits))
    }
}
