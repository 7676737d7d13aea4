/*
 * Fills the tick-size warning on the BaseDialog inherited from OrderNoticeDialog, all in init; the
 * caller still sets the button handlers through setOnSuccess and setOnCancel, then calls show.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.view.Gravity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * A Hong Kong price off the exchange's price step: symbol, step and price are shown.
 */
internal class TickSizeDialog(context: Context, stockDetail: StockDetail, price: Double) : OrderNoticeDialog(context) {
    init {
        dialog.gravity = Gravity.LEFT
        dialog.title = getCompatString(R.string.place_order_warning)
        // The step is NumberUtil.getHKStep of the entered price, and the format string gets
        // symbol, step and price in that order.
        dialog.content = String.format(getCompatString(R.string.basic_order_tick_size_waring),
            stockDetail.symbol, NumberUtil.getHKStep(price), price)
        dialog.btnLeftText = getCompatString(R.string.basic_order_modify_order)
        dialog.btnRightText = getCompatString(R.string.basic_order_continue_anyway)
    }
}
