package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * The limit price is on the costly side of the latest price (a buy above it, a sell below it).
 */
internal class TradePlaceLimitOrderDialog(context: Context, isPaper: Boolean) : OrderNoticeDialog(context, isPaper) {
    init {
        dialog.title = getCompatString(R.string.basic_order_attention)
        dialog.content = getCompatString(R.string.models_limit_price_attention_content)
        dialog.btnLeftText = getCompatString(R.string.basic_order_modify_order)
        dialog.btnRightText = getCompatString(R.string.basic_order_continue_anyway)
    }
}
