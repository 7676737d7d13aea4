package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * The quantity is over what the account can trade: the most it can (maxQuantity) is shown with
 * the holding. text names the contract.
 */
internal class TradePlaceOrderDialog(context: Context, maxQuantity: Double, text: String, holdingPosition: Int) : OrderNoticeDialog(context) {
    init {
        dialog.title = getCompatString(R.string.place_order_warning)
        dialog.content = String.format(getCompatString(R.string.models_order_max_quantity_content),
            text, NumberUtil.formatNumber(maxQuantity), holdingPosition)
        dialog.btnLeftText = getCompatString(R.string.basic_order_modify_order)
        dialog.btnRightText = getCompatString(R.string.basic_order_continue_anyway)
    }
}
