/*
 * Fills the short-selling notice on the OrderNoticeDialog base, passing isPaper on to it; the
 * caller sets the handlers and calls show.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * Selling more than the holding opens a short position.
 */
internal class TradePlaceOrderShortDialog(context: Context, symbol: String, isPaper: Boolean) : OrderNoticeDialog(context, isPaper) {
    init {
        dialog.title = getCompatString(R.string.basic_order_short_selling)
        // symbol is the only format argument.
        dialog.content = String.format(getCompatString(R.string.models_short_order_content), symbol)
        dialog.btnLeftText = getCompatString(R.string.trade_modify)
        dialog.btnRightText = getCompatString(R.string.place_order_text_continue)
    }
}
