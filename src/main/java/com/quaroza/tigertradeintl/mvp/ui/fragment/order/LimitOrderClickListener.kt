/*
 * Handles taps on the limit-order screen's quick-quantity control: if the rule panel is showing it
 * is dismissed, otherwise it is opened with buy or sell figures so the quantity the user picks
 * there is written back into the quantity field. The entered limit price is read first, and the
 * panel gets it for both buy paths. A buy takes its asset figure from TradeModel or from the
 * fragment's omnibus asset, depending on AuthModel.isMarsco(). A sell uses the current holding
 * instead. Before the panel opens, the quantity field always loses focus, hides the keyboard and
 * is cleared.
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
 * Keeps a reference to the fragment and looks up every view again through requireView() on each
 * click, so a click must only arrive while the fragment's view exists.
 */
internal class LimitOrderClickListener(var fragment: LimitOrderFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val ruleView = fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order)
        // Acts as a toggle: a visible panel is only dismissed and no new figures are computed.
        if (ruleView.visibility == View.VISIBLE) {
            fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
        } else {
            var price = NumberUtil.parseDouble(fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).getText().toString())
            if (fragment.isOption) {
                // Option prices are scaled by 100 before reaching the panel, e.g. an entered 1.25
                // becomes 125.0.
                price *= 100
            }
            if (fragment.orientation === OrderOrientation.BUY) {
                if (!AuthModel.isMarsco()) {
                    val totalAssets = TradeModel.totalAssets
                    // With no total assets loaded the panel is not opened, though the analytics
                    // event below is still logged.
                    if (totalAssets != null) {
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                        // A missing symbol is passed as an empty string and a missing lot size as
                        // 1, so non-HK or unloaded stocks count in single shares.
                        fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).showRuleForBuy(
                            fragment.symbol ?: "",
                            totalAssets,
                            price.toDouble(),
                            fragment.isOption,
                            fragment.isHK,
                            fragment.stockDetail?.hkLotSize ?: 1
                        ) { q -> fragment.requireView().findViewById<EditText?>(R.id.edt_limit_order_quantity)?.setText(q.toString()) }
                    }
                } else {
                    val omnibusAsset = fragment.omnibusAsset
                    // Without an omnibus asset nothing is shown, as in the other buy path.
                    if (omnibusAsset != null) {
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                        // This overload takes the fragment's originalCost and a fixed false
                        // instead of the HK flag and lot size.
                        fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).showRuleForBuy(
                            fragment.symbol ?: "",
                            omnibusAsset,
                            price.toDouble(),
                            fragment.originalCost,
                            false,
                            fragment.isOption
                        ) { integer -> fragment.requireView().findViewById<EditText?>(R.id.edt_limit_order_quantity)?.setText(integer.toString()) }
                    }
                }
            } else {
                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                // The sell limit is the held position, or 0 when there is no holding.
                fragment.requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).showRuleForSell(
                    fragment.holding?.positionInteger ?: 0,
                    fragment.isHK,
                            (fragment.stockDetail?.hkLotSize ?: 1)
                ) { q: Int -> fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity)?.setText(q.toString() + "") }
            }
        }
        // Logged on every click, whether the panel was opened, dismissed or skipped.
        FirebaseAnalyticsModel.logEvent("trade_qs")
    }
}
