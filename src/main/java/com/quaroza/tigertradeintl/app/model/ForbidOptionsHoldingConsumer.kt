/*
 * Decides, once the holding for an options order arrives, whether to warn about a low-value
 * account before going on. When the check passes it runs the callback at once. Otherwise it shows
 * a dialog whose cancel handler runs the callback and whose success handler only closes it.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.functions.Consumer

internal class ForbidOptionsHoldingConsumer<T>(
    private val assets: TotalAssets,
    private val symbol: String,
    private val expiry: Long,
    private val strike: String,
    private val right: String,
    private val isBuy: Boolean,
    private val context: Context,
    private val callback: () -> Unit
) : Consumer<Holding> {
    override fun accept(holding: Holding?) {
        // A missing holding, or a null position, counts as a flat position of 0.
        val position = holding?.position ?: 0.0
        // Warns only when net liquidation is below 2000 and the order would open or add to a
        // position. For example, a value of 1500 with a buy against position 0 warns, while a buy
        // against position -10 skips the dialog.
        if (assets.netLiquidation < 2000 && ((isBuy && position >= 0) || (!isBuy && position <= 0))) {
            val dialog = BaseDialog(context)
            with(dialog) {
                setTitle(getCompatString(R.string.trade_risk_low_account_value))
                setContent(getCompatString(R.string.trade_forbid_options))
                setBtnLeftText(getCompatString(R.string.basic_order_continue_anyway))
                setBtnRightText(getCompatString(R.string.trade_cancel))
                setOnSuccess {
                    dialog.dismiss()
                }
                setOnCancel {
                    callback()
                    dialog.dismiss()
                }
            }
            dialog.safeShow(context)
        } else {
            callback.invoke()
        }
    }
}
