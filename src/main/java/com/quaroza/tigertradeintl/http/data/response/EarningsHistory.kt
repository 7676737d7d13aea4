/*
 * Wraps an earnings entry whose text holds a value and a percentage, and splits that text again on
 * every read, choosing separators by the app's current locale.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import java.util.Locale

data class EarningsHistory(
        val name: String,
        val text: String,
        val eps: EPS
) {
    /**
     * Keeps the part before the first comma, then what follows the last separator; e.g. English
     * "EPS was 1.23, up 5%" gives "1.23".
     */
    val USDValue: String
        get() {
            val setLocale = LanguageUtil.getSetLocale()
            return if (setLocale == Locale.SIMPLIFIED_CHINESE) {
                // Chinese text uses a full-width comma, and 为 comes before each value.
                text.split("，").first().split("为").last()
            } else if (setLocale == Locale.ENGLISH) {
                text.split(",").first().split(" ").last()
            } else {
                // Any other locale uses the same comma-and-space parsing as English.
                text.split(",").first().split(" ").last()
            }
        }
    /**
     * Same rule on the part after the last comma, so the example above gives "5%"; text without a
     * comma gives the same segment for both properties.
     */
    val percent: String
        get() {
            val setLocale = LanguageUtil.getSetLocale()
            return if (setLocale == Locale.SIMPLIFIED_CHINESE) {
                text.split("，").last().split("为").last()
            } else if (setLocale == Locale.ENGLISH) {
                text.split(",").last().split(" ").last()
            } else {
                text.split(",").last().split(" ").last()
            }
        }
}
