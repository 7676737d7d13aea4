/*
 * Receives the current holding and either runs the callback at once or first shows a
 * low-account-value warning. The dialog appears only when net value is below 2000 and the order
 * opens or enlarges a position. In that case the cancel handler runs the callback, while the
 * success handler only dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.functions.Consumer

class ForbidOptionsConsumer(
    private val assets: OmnibusAsset, private val symbol: String?, private val expiry: Long,
    private val strike: String?, private val right: String?, private val isBuy: Boolean,
    private val context: Context, val callback: () -> Unit
) : Consumer<Holding?> {

    @Throws(Exception::class)
    override fun accept(holding: Holding?) {
        val quantity = holding?.position ?: 0.0
        // Instant deposit is subtracted first: equityWithLoan 2500 minus instantDeposit 800 gives
        // 1700, which is below 2000, so the value counts as low.
        val lowAccountValue = assets.equityWithLoan - assets.instantDeposit < 2000
        // A flat position counts for either side, while a sell against a position of 5.0 reduces
        // it and skips the dialog.
        val opensOrAddsPosition: Boolean = isBuy && quantity >= 0 || !isBuy && quantity <= 0
        if (lowAccountValue && opensOrAddsPosition) {
            val forbidOptionsDialog = BaseDialog(context)
            forbidOptionsDialog.title = getCompatString(R.string.trade_risk_low_account_value)
            forbidOptionsDialog.content = getCompatString(R.string.trade_forbid_options)
            forbidOptionsDialog.btnLeftText = getCompatString(R.string.basic_order_continue_anyway)
            forbidOptionsDialog.btnRightText = getCompatString(R.string.trade_cancel)
            forbidOptionsDialog.setOnSuccess(ForbidOptionsDismissAction(forbidOptionsDialog))
            forbidOptionsDialog.setOnCancel(ForbidOptionsCancelAction(forbidOptionsDialog, this))
            forbidOptionsDialog.safeShow(context)
        } else {
            callback.invoke()
        }
    }
}
