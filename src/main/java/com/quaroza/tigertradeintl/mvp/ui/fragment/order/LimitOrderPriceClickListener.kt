/*
 * Checks the limit order typed into a LimitOrderFragment and, when every check passes, opens the
 * order confirmation dialog of the hosting activity. It reads price and quantity from the two edit
 * fields and builds an instrument label the same way as the price-choice listener. It then runs
 * three fragment checks in nested callbacks: checkMarscoTickSize, then checkTickSize, then
 * checkLotSize, each starting only after the previous one reports correct. A failed price check
 * clears the price field and a failed lot check clears the quantity field, which ends the chain.
 * On success it computes estimatedFee for fragment.isMargin and calls showOrderReferenceDialog on
 * whichever of four activity types hosts the fragment.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import java.util.Locale

/**
 * Price and quantity are read once per click, so later edits do not reach checks that have already
 * started.
 */
class LimitOrderPriceClickListener(private val fragment: LimitOrderFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val lmtPrice = NumberUtil.parseDouble(
            fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString()
        )
        val quantity = NumberUtil.parseInt(
            fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString()
        )

        // This label is passed only to checkMarscoTickSize. It is the strike, right and expiry
        // text for options, the plain symbol for stocks, and null when the detail is missing.
        var symbol: String?
        if (fragment.isOption) {
            val optionDetail = fragment.optionDetail
            symbol = optionDetail?.let {
                "${it.symbol} $${it.strike} ${it.right.toString().uppercase(Locale.US)} ${
                    if (OptionModel.isDoomOption(it.expiry)) fromHtml(
                        TimeUtil.toString(
                            it.expiry, "MMM dd, yyyy"
                        )
                    ) else TimeUtil.toString(it.expiry, "MMM dd, yyyy")
                }"
            }
        } else {
            val marketHoursDetail = fragment.stockDetail
            symbol = marketHoursDetail?.symbol
        }

        //防错信息校验
        fragment.checkMarscoTickSize(fragment.context, lmtPrice, fragment.step, symbol) { correct ->
            if (!correct) {
                // A price rejected by the first check is cleared so it must be entered again;
                // checkTickSize and checkLotSize do not run.
                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText("")
            } else {
                // This check receives stockDetail?.symbol rather than the label built above, even
                // when an option is being ordered.
                fragment.checkTickSize(fragment.context, fragment.isHK, lmtPrice, fragment.step, fragment.stockDetail?.symbol) { correct ->
                    if (!correct) {
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText("")
                    } else {
                        // The lot check falls back to a lot size of 1 when stockDetail or its
                        // hkLotSize is null; a rejection clears quantity, not price.
                        fragment.checkLotSize(fragment.context, fragment.isHK, quantity, fragment.stockDetail?.hkLotSize ?: 1) { correct ->
                            if (!correct) {
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                            } else {

                                // When activity is null, neither when block below matches and no
                                // dialog opens.
                                val activity = fragment.activity

                                // Base estimate: quantity times price plus a constant per unit,
                                // which is zero when AuthModel.isMarsco() is true. For example,
                                // quantity 10 at price 2.5 gives 25.0 for Marsco and 10 × 2.500119
                                // = 25.00119 otherwise.
                                var estimatedFee = if (AuthModel.isMarsco()) {
                                    quantity * (lmtPrice + 0.0)
                                } else {
                                    quantity * (lmtPrice + 0.000119)
                                }
                                // For options the base value is replaced, and the price is scaled
                                // by 100 before the constant is added. Quantity 10 at 2.5 gives 10
                                // × 250.2938 = 2502.938 for Marsco and 10 × 250.7429 = 2507.429
                                // otherwise.
                                if (fragment.isOption)
                                    estimatedFee = if (AuthModel.isMarsco()) {
                                        quantity * (lmtPrice * 100 + 0.2938)
                                    } else {
                                        quantity * (lmtPrice * 100 + 0.7429)
                                    }
                                // This runs last, so an HK order overrides both earlier results
                                // whatever isOption is. The 0.5 is added once, not per unit:
                                // quantity 10 at 2.5 gives 10 × 2.5057425 + 0.5 = 25.557425.
                                if (fragment.isHK)
                                    estimatedFee = quantity * (lmtPrice * 1.002297) + 0.5

                                // Basic and advanced activities get the same arguments: whether
                                // the side is BUY, the built order cast to BaseOrder (the cast
                                // throws if buildOrder returns another type), the margin flag from
                                // the estimate, and the short flag from the holding and quantity.
                                when (activity) {
                                    is PlaceBasicOrderActivity -> {
                                        activity.showOrderReferenceDialog(
                                            fragment.orientation == OrderOrientation.BUY,
                                            fragment.buildOrder() as BaseOrder,
                                            fragment.isMargin(
                                                estimatedFee,
                                                fragment.orientation,
                                                fragment.isHK
                                            ),
                                            fragment.isShort(
                                                fragment.holding,
                                                fragment.orientation,
                                                quantity
                                            ),
                                            fragment.isHK
                                        )
                                    }
                                    is PlaceAdvancedOrderActivity -> {
                                        activity.showOrderReferenceDialog(
                                            fragment.orientation == OrderOrientation.BUY,
                                            fragment.buildOrder() as BaseOrder,
                                            fragment.isMargin(
                                                estimatedFee,
                                                fragment.orientation,
                                                fragment.isHK
                                            ),
                                            fragment.isShort(
                                                fragment.holding,
                                                fragment.orientation,
                                                quantity
                                            ),
                                            fragment.isHK
                                        )
                                    }
                                }

                                // A second dispatch covers the OB activity variants with the same
                                // arguments; an activity of any other type opens no dialog.
                                when (activity) {
                                    is PlaceOBBasicOrderActivity -> {
                                        activity.showOrderReferenceDialog(
                                            fragment.orientation == OrderOrientation.BUY,
                                            fragment.buildOrder() as BaseOrder,
                                            fragment.isMargin(
                                                estimatedFee,
                                                fragment.orientation,
                                                fragment.isHK
                                            ),
                                            fragment.isShort(
                                                fragment.holding,
                                                fragment.orientation,
                                                quantity
                                            ),
                                            fragment.isHK
                                        )
                                    }
                                    is PlaceOBAdvancedOrderActivity -> {
                                        activity.showOrderReferenceDialog(
                                            fragment.orientation == OrderOrientation.BUY,
                                            fragment.buildOrder() as BaseOrder,
                                            fragment.isMargin(
                                                estimatedFee,
                                                fragment.orientation,
                                                fragment.isHK
                                            ),
                                            fragment.isShort(
                                                fragment.holding,
                                                fragment.orientation,
                                                quantity
                                            ),
                                            fragment.isHK
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This sits outside the check callbacks, so the event is logged on every click whether or
        // not any check passes.
        FirebaseAnalyticsModel.logEvent("trade_info")
    }
}
