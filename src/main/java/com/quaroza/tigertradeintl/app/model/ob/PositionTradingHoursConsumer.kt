/*
 * Consumer for a fetched StockDetail that decides from US trading hours whether a position action
 * may proceed. The decision comes from QuoteTime, not from the detail itself. During US
 * non-trading hours it shows an explanation dialog and stops; otherwise it runs callback at once.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.functions.Consumer

internal class PositionTradingHoursConsumer(
    private val context: Context,
    private val callback: () -> Unit
) : Consumer<StockDetail> {
    override fun accept(stockDetail: StockDetail) {
        if (QuoteTime.isUSNonTradingHours()) {
            val dialogNonTradingHours = BaseExplainDialog(context).apply {
                title = getCompatString(R.string.trade_non_trading_hours)
                content = getCompatString(R.string.trade_non_trading_hours_content)
                btnText = getCompatString(R.string.trade_risk_dismiss)
                // Confirming only dismisses the dialog. callback is not run in this branch, so the
                // action does not go ahead.
                onConfirm = {
                    dismiss()
                }
            }
            dialogNonTradingHours.safeShow(context)
        } else {
            callback()
        }
    }
}
