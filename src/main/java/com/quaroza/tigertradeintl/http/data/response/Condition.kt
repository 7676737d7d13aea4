/*
 * Wraps a threshold string and offers it as a plain decimal string.
 */
package com.quaroza.tigertradeintl.http.data.response

import java.math.BigDecimal

data class Condition(
    val threshold: String
) {
    val thresholdVal: String get() {
        // Recomputed on every read, e.g. "1E+3" becomes "1000"; non-numeric text throws
        // NumberFormatException.
        return BigDecimal(threshold).toPlainString()
    }
}
