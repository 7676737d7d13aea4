/*
 * Validates the trailing stop order form and, when it passes, hands the built order to the hosting
 * activity's confirmation dialog. The quantity is checked against the HK lot size first. In amount
 * mode (trailing type other than 0) the trailing amount is then checked against the tick step,
 * while percentage mode skips that check. A failed check clears the field that failed. An
 * estimated order amount feeds the margin test, and the short test uses the holding and the
 * quantity.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity

internal class TrailingStopOrderSubmitClickListener(private val fragment: TrailingStopOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity
        val itemQty = NumberUtil.parseInt(fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text.toString())
        val auxPrice = NumberUtil.parseDouble(fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString())
        // The lot size falls back to 1 when the stock detail or its HK lot size is missing.
        fragment.checkLotSize(fragment.context, fragment.isHK, itemQty, fragment.stockDetail?.HKLotSize
                ?: 1) { lotSizeValid ->
            if (lotSizeValid) {
                if (fragment.trailingType != 0) {
                    fragment.checkTickSize(fragment.context, fragment.isHK, auxPrice, fragment.step, fragment.stockDetail?.symbol) { result ->
                        if (result) {
                            // Later assignments override earlier ones, so an HK option uses the HK
                            // formula. With quantity 100 and price 10, the plain formula gives 100
                            // × 10.000119 = 1000.0119, the option formula gives 100 × 1000.7429 =
                            // 100074.29, and the HK formula gives 100 × 10.02297 + 0.5 = 1002.797.
                            var orderAmount = itemQty * (fragment.price + 0.000119)
                            if (fragment.isOption) {
                                orderAmount = itemQty * (fragment.price * 100 + 0.7429)
                            }
                            if (fragment.isHK) {
                                orderAmount = itemQty * (fragment.price * 1.002297) + 0.5
                            }
                            // The dialog only appears when the fragment sits in
                            // PlaceAdvancedOrderActivity. In any other host the click does nothing
                            // beyond logging.
                            if (activity is PlaceAdvancedOrderActivity) {
                                activity.showOrderReferenceDialog(fragment.orientation == OrderOrientation.BUY, fragment.buildOrder() as BaseOrder,
                                        fragment.isMargin(orderAmount, fragment.orientation, fragment.isHK), fragment.isShort(fragment.holding, fragment.orientation, itemQty), fragment.isHK)
                            }
                        } else {
                            fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_amount).setText("")
                        }
                    }
                } else {
                    // Same estimate and dialog call as the tick-checked path above, used when the
                    // trailing type is 0.
                    var orderAmount = itemQty * (fragment.price + 0.000119)
                    if (fragment.isOption) {
                        orderAmount = itemQty * (fragment.price * 100 + 0.7429)
                    }
                    if (fragment.isHK) {
                        orderAmount = itemQty * (fragment.price * 1.002297) + 0.5
                    }
                    if (activity is PlaceAdvancedOrderActivity) {
                        activity.showOrderReferenceDialog(fragment.orientation == OrderOrientation.BUY, fragment.buildOrder() as BaseOrder,
                                fragment.isMargin(orderAmount, fragment.orientation, fragment.isHK), fragment.isShort(fragment.holding, fragment.orientation, itemQty), fragment.isHK)
                    }
                }
            } else {
                fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
            }
        }
        // Logged for every submit click, whatever the checks decide.
        FirebaseAnalyticsModel.logEvent("trade_info")
    }
}
