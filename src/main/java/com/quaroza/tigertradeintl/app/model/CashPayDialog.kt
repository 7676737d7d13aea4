/*
 * Wraps a BaseDialog that warns a cash-account order costs more than its buying power, with both
 * amounts shown in USD. Call setOnSuccess before show, so that both buttons close the dialog and
 * report the user's choice.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * A cash account buys for more (cost) than its buying power. onSuccess gets true for "continue
 * anyway" and false for "modify order".
 */
internal class CashPayDialog(context: Context, cost: Double, buyingPower: Double) {

    /**
     * The dialog and all its texts are built once, at construction, so cost and buyingPower cannot
     * change after that.
     */
    private val dialog = BaseDialog(context).apply {
        title = getCompatString(R.string.basic_order_insufficient_cash_balance_title)
        // The format string takes its values in this order: cost, buying power, then the currency
        // label, which is always USD here.
        content = String.format(getCompatString(R.string.models_cash_pay_content),
            NumberUtil.formatNumber(cost), NumberUtil.formatNumber(buyingPower), getCompatString(R.string.basic_order_currency_usd))
        btnLeftText = getCompatString(R.string.basic_order_modify_order)
        btnRightText = getCompatString(R.string.basic_order_continue_anyway)
    }

    fun setOnSuccess(onSuccess: (Boolean) -> Unit) {
        // Each handler dismisses the dialog before calling back, so the caller's code runs with
        // the dialog already closed.
        dialog.onSuccess = { dialog.safeDismiss(); onSuccess(true) }
        dialog.onCancel = { dialog.safeDismiss(); onSuccess(false) }
    }

    fun show() = dialog.show()
}
