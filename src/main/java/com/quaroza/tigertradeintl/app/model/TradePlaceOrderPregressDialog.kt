package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * The order preview asks for an explicit confirmation before the order is placed.
 */
internal class TradePlaceOrderPregressDialog(context: Context) : OrderNoticeDialog(context) {
    init {
        dialog.title = getCompatString(R.string.place_order_warning)
        dialog.content = getCompatString(R.string.models_order_confirm_content)
        dialog.btnLeftText = getCompatString(R.string.trade_cancel)
        dialog.btnRightText = getCompatString(R.string.place_order_text_continue)
    }
}
