/*
 * Describes one deposit or withdrawal record and turns its status and amount sign into a localized
 * label.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

data class PortfolioDepositHistory(
    val amount: Double,
    val fxRate: Double,
    val description: String,
    val date: String,
    val currency: String,
    val status: String
) {
    val direction: String
        get() = if (status == STATUS_CANCELLATION) {
            getCompatString(R.string.trade_canceled)
        } else {
            if (amount > 0) {
                getCompatString(R.string.trade_deposit)
            } else {
                getCompatString(R.string.trade_withdraw)
            }
        }

    companion object {
        const val STATUS_CANCELLATION = "CANCELLATION"
    }
}
