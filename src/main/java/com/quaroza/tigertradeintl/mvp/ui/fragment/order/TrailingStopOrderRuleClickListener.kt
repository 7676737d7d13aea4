/*
 * Toggles the quick-quantity rule panel of the trailing stop order form. A click hides the panel
 * when it is visible. Otherwise it empties the quantity field and opens the panel for a buy or a
 * sell, and the quantity picked in the panel is written back into that field through a callback.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView

internal class TrailingStopOrderRuleClickListener(private val fragment: TrailingStopOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Visibility decides the toggle, so a second click closes the panel instead of opening it
        // again.
        if (fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).visibility == View.VISIBLE) {
            fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).dismiss()
        } else {
            // For an option the price handed to the panel is scaled by 100, so a price of 2.5
            // becomes 250.0.
            val rulePrice = if (fragment.isOption) fragment.price * 100 else fragment.price
            if (fragment.orientation == OrderOrientation.BUY) {
                // When total assets are null, the buy panel is not opened at all and the quantity
                // field is left untouched.
                TradeModel.totalAssets?.let { totalAssets ->
                    fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).clearFocus()
                    fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).hideKeyboard()
                    // Focus, keyboard and text are cleared first, so only the quantity the
                    // callback writes is shown.
                    fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
                    fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).showRuleForBuy(fragment.stockDetail?.symbol
                            ?: "", totalAssets, rulePrice, fragment.isOption, fragment.isHK, fragment.stockDetail?.HKLotSize
                            ?: 1) { quantity: Int -> fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity)?.setText("$quantity") }
                }
            } else {
                fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).clearFocus()
                fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).hideKeyboard()
                fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
                // The sell panel gets the held position, which falls back to 0 when there is no
                // holding, and the HK lot size, which falls back to 1 when it is unknown.
                fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).showRuleForSell(fragment.holding?.positionInteger
                        ?: 0, fragment.isHK, fragment.stockDetail?.HKLotSize ?: 1) { quantity: Int ->
                    fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity)?.setText("$quantity")
                }
            }
        }
        // Logged on every click, whether the panel was opened, closed or skipped.
        FirebaseAnalyticsModel.logEvent("trade_qs")
    }
}
