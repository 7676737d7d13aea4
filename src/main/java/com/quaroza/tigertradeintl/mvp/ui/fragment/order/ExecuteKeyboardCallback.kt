package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.showOrderBookDialog

/**
 * Keyboard action of the profit-taker limit price: key 1 opens the order book, and a price picked
 * there replaces the limit price.
 */
internal class ExecuteKeyboardCallback(private val confirmColor: Int, private val fragment: TriggerProfitTakerOrderFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (position != 1) return
        FirebaseAnalyticsModel.logEvent("trade_orderBook")
        val stockDetail = fragment.stockDetail ?: return
        val fragmentManager = fragment.fragmentManager ?: return
        fragmentManager.showOrderBookDialog(stockDetail.symbol, stockDetail, confirmColor) { price: Double ->
            fragment.view?.findViewById<EditText>(R.id.edt_trigger_profit_taker_order_limit_price)?.setText(price.toString())
        }
    }
}
