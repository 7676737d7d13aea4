/*
 * Each tap reads the stop-limit fragment's views and state and hands sizing to
 * ShortMarginRuleView, whose callback writes the chosen quantity back through fill. The rule
 * depends on orientation and account kind: non-Marsco buys use TradeModel.totalAssets, Marsco buys
 * the fragment's omnibusAsset and originalCost, and sells the holding's position.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView

/**
 * Quick select of the stop-limit quantity, as on the stop-loss page: a tap on the open rule panel
 * closes it; otherwise the quantity is emptied and the buy or sell rule fills it in. Buys are
 * sized at the limit price.
 */
internal class QuickSelectClickListener(private val fragment: StopLimitOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = fragment.requireView()
        val rule = view.findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order)
        val quantity = view.findViewById<EditText>(R.id.edt_stop_limit_order_quantity)
        if (rule.visibility == View.VISIBLE) {
            rule.dismiss()
        } else {
            var price = NumberUtil.parseDouble(view.findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).text.toString())
            // Option prices are scaled by 100 before sizing, so a limit of 1.25 is passed as
            // 125.0.
            if (fragment.isOption) {
                price *= 100
            }
            // The field is looked up again through fragment.view, so a callback arriving after the
            // view is gone changes nothing.
            val fill = { q: Int -> fragment.view?.findViewById<EditText>(R.id.edt_stop_limit_order_quantity)?.setText(q.toString()) }
            if (fragment.orientation == OrderOrientation.BUY) {
                if (!AuthModel.isMarsco()) {
                    // With no asset data the typed quantity is kept and no rule opens.
                    TradeModel.totalAssets?.let { totalAssets ->
                        clear(quantity)
                        rule.showRuleForBuy(fragment.symbol ?: "", totalAssets, price, fragment.isOption, fragment.isHK, fragment.stockDetail?.hkLotSize ?: 1) { fill(it) }
                    }
                } else {
                    fragment.omnibusAsset?.let { asset ->
                        clear(quantity)
                        rule.showRuleForBuy(fragment.symbol ?: "", asset, price, fragment.originalCost, false, fragment.isOption) { fill(it) }
                    }
                }
            } else {
                clear(quantity)
                // With no holding, the sell rule is given a position of 0.
                rule.showRuleForSell(fragment.holding?.positionInteger ?: 0, fragment.isHK, fragment.stockDetail?.hkLotSize ?: 1) { fill(it) }
            }
        }
        // Logged on every tap, whether the panel closes or opens.
        FirebaseAnalyticsModel.logEvent("trade_qs")
    }

    /**
     * Called only right before a rule is shown, so the field is emptied only when a rule will fill
     * it.
     */
    private fun clear(quantity: EditText) {
        quantity.clearFocus()
        quantity.hideKeyboard()
        quantity.setText("")
    }
}
