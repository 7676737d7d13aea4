/*
 * Each tap reads the stop-limit fragment's limit price and quantity fields, then runs two checks
 * chained through callbacks: the lot check is started only from inside a passing tick check. The
 * fee estimate and the order reference dialog come only after both pass. All trading state (isHK,
 * steps, stockDetail, orientation, holding) is read from the fragment at tap time, so the listener
 * keeps none of its own.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity

/**
 * Tapping the estimated cost of a stop-limit order checks the limit price's tick and the lot size,
 * as the stop-loss page does, and then opens the host's order reference dialog. A failed check
 * clears the field it rejected.
 */
internal class EstCostClickListener(private val fragment: StopLimitOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = fragment.requireView()
        val priceEdit = view.findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)
        val quantityEdit = view.findViewById<EditText>(R.id.edt_stop_limit_order_quantity)
        val price = NumberUtil.parseDouble(priceEdit.text.toString())
        val quantity = NumberUtil.parseInt(quantityEdit.text.toString())
        // HK checks the tick against the fragment's stepLimit; other markets use its step.
        val step = if (fragment.isHK) fragment.stepLimit else fragment.step
        fragment.checkTickSize(fragment.requireContext(), fragment.isHK, price, step, fragment.stockDetail?.symbol) { tickValid ->
            if (!tickValid) {
                priceEdit.setText("")
                return@checkTickSize
            }
            // Without a stock detail the lot check is given a lot size of 1.
            fragment.checkLotSize(fragment.requireContext(), fragment.isHK, quantity, fragment.stockDetail?.hkLotSize ?: 1) { lotValid ->
                if (!lotValid) {
                    quantityEdit.setText("")
                    return@checkLotSize
                }
                // The same fee estimate as the stop-loss page; HK replaces the others.
                var sum = if (AuthModel.isMarsco()) quantity * price else quantity * (price + 0.000119)
                if (fragment.isOption) {
                    sum = if (AuthModel.isMarsco()) quantity * (price * 100 + 0.2938) else quantity * (price * 100 + 0.7429)
                }
                if (fragment.isHK) {
                    sum = quantity * (price * 1.002297) + 0.5
                }
                val orientation = fragment.orientation
                // A null order from the fragment ends the tap with no dialog.
                val order = fragment.buildOrder() ?: return@checkLotSize
                val isMargin = fragment.isMargin(sum, orientation, fragment.isHK)
                val isShort = fragment.isShort(fragment.holding, orientation, quantity)
                // Any other host activity shows nothing.
                when (val activity = fragment.activity) {
                    is PlaceAdvancedOrderActivity -> activity.showOrderReferenceDialog(orientation == OrderOrientation.BUY, order, isMargin, isShort, fragment.isHK)
                    is PlaceOBAdvancedOrderActivity -> activity.showOrderReferenceDialog(orientation == OrderOrientation.BUY, order, isMargin, isShort, fragment.isHK)
                }
            }
        }
        // Logged once per tap, right after checkTickSize returns, whatever the checks decide.
        FirebaseAnalyticsModel.logEvent("trade_info")
    }
}
