package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.showOrderBookDialog

/**
 * Keyboard action of the stop-limit trigger price: key 1 opens the order book, and a price picked
 * there replaces the trigger price.
 */
internal fun triggerKeyboardCallback(confirmColor: Int, fragment: StopLimitOrderFragment): (Int) -> Unit =
    orderBookKeyboardCallback(confirmColor, fragment, R.id.edt_stop_limit_order_stop_trigger_price)

/**
 * The same for the stop-limit limit price.
 */
internal fun limitKeyboardCallback(confirmColor: Int, fragment: StopLimitOrderFragment): (Int) -> Unit =
    orderBookKeyboardCallback(confirmColor, fragment, R.id.edt_stop_limit_order_limit_price)

private fun orderBookKeyboardCallback(confirmColor: Int, fragment: StopLimitOrderFragment, editId: Int): (Int) -> Unit = { position ->
    val stockDetail = fragment.stockDetail
    val fragmentManager = fragment.fragmentManager
    if (position == 1 && stockDetail != null && fragmentManager != null) {
        FirebaseAnalyticsModel.logEvent("trade_orderBook")
        fragmentManager.showOrderBookDialog(stockDetail.symbol, stockDetail, confirmColor) { price: Double ->
            fragment.view?.findViewById<EditText>(editId)?.setText(price.toString())
        }
    }
}
