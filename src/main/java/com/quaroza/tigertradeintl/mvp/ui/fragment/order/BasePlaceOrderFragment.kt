/*
 * Declares the contract for place-order screens: each one reports its order orientation, takes
 * holding, quote, asset and option updates, and builds its order. Shared default helpers pick a
 * price step from exchange tick ranges and check prices and quantities against step and lot rules.
 * When a check fails, a dialog asks the user and the answer comes back through the callback;
 * otherwise the callback runs at once with true. The estimated-cost helpers show a warning icon
 * when a buy looks leveraged or a sell goes below the held position.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlin.math.roundToInt

interface BasePlaceOrderFragment {

    fun getOrientation(): OrderOrientation

    fun updateTriggerOrientation(orientation: OrderOrientation) {}

    fun clearQuantity() {}

    fun clearPrice() {}

    fun resetExpiration() {}

    fun bindPrimaryOrderCallback(callback: (primary: Boolean) -> Unit) {}

    fun updateHolding(holding: Holding)

    fun updateStockDetail(stockDetail: StockDetail)

    fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {}

    fun updateOptionDetail(optionDetail: OptionDetail) {}

    fun buildOrder(): BaseOrder?

    fun getTickSize(tickSizes: List<OmnibusContract.RangeResp>?, target: Double, defaultStep: Double): Double {
        // With no range table the caller's default step is used unchanged.
        return if (tickSizes == null) {
            defaultStep
        } else {
            // The first range containing the target wins and ends the loop; if none matches, or a
            // range has an unrecognised type, defaultStep is kept.
            var result = defaultStep
            run loop@{
                tickSizes.forEach { rangeResp ->
                    when (rangeResp.type) {
                        "CLOSED_OPEN" -> {
                            // Begin is inclusive and end exclusive, so a target of 0.25 matches a
                            // CLOSED_OPEN range from "0.25" to "0.5", but an OPEN_CLOSED range
                            // with the same bounds does not.
                            if (target >= NumberUtil.parseDouble(rangeResp.begin) && target < NumberUtil.parseDouble(rangeResp.end)) {
                                result = rangeResp.tickSize
                                return@loop
                            }
                        }
                        "OPEN_CLOSED" -> {
                            if (target > NumberUtil.parseDouble(rangeResp.begin) && target <= NumberUtil.parseDouble(rangeResp.end)) {
                                result = rangeResp.tickSize
                                return@loop
                            }
                        }
                        "OPEN" -> {
                            if (target > NumberUtil.parseDouble(rangeResp.begin) && target < NumberUtil.parseDouble(rangeResp.end)) {
                                result = rangeResp.tickSize
                                return@loop
                            }
                        }
                        "CLOSED" -> {
                            if (target >= NumberUtil.parseDouble(rangeResp.begin) && target <= NumberUtil.parseDouble(rangeResp.end)) {
                                result = rangeResp.tickSize
                                return@loop
                            }
                        }
                    }
                }
            }
            result
        }
    }

    fun checkTickSize(
        context: Context,
        isHK: Boolean,
        price: Double,
        step: Double,
        symbol: String?,
        callback: (formal: Boolean) -> Unit
    ) {
        // The check applies only when the market is HK and a symbol is known; every other case
        // passes straight through with true.
        if (isHK && symbol != null) {
            // Compare in thousandths so the price can be checked as a whole multiple of the step
            val _price = (price * 1000).roundToInt()
            val _step = (step * 1000).roundToInt()
            // Example: price 1.235 with step 0.01 gives 1235 % 10 = 5, so the dialog opens; price
            // 1.23 gives 1230 % 10 = 0 and passes.
            if (_price % _step != 0) {
                val dis = BaseDialog(context)
                dis.setTitle(getCompatString(R.string.place_order_warning))
                // The message shows the HK step derived from the price by NumberUtil.getHKStep,
                // not the step argument, with both numbers formatted to three decimals.
                dis.setContent(String.format(getCompatString(R.string.basic_order_hk_tick_size), symbol, NumberUtil.formatNumber(NumberUtil.getHKStep(price), 3, 3), NumberUtil.formatNumber(price, 3, 3)))
                dis.setBtnLeftText(getCompatString(R.string.place_order_text_continue))
                dis.setBtnRightText(getCompatString(R.string.trade_modify))
                // The success handler reports false and the cancel handler reports true; each one
                // dismisses the dialog after invoking the callback.
                dis.setOnSuccess {
                    callback.invoke(false)
                    dis.dismiss()
                }
                dis.setOnCancel {
                    callback.invoke(true)
                    dis.dismiss()
                }
                dis.show()
            } else {
                callback.invoke(true)
            }
        } else {
            callback.invoke(true)
        }
    }

    fun checkMarscoTickSize(
        context: Context,
        price: Double,
        step: Double,
        symbol: String?,
        callback: (formal: Boolean) -> Unit
    ) {
        // Applies only to Marsco accounts with a known symbol, and it is independent of the market
        // flag.
        if (AuthModel.isMarsco() && symbol != null) {
            // Works in ten-thousandths through decimalMultiply, so a price of 10.125 with step
            // 0.01 becomes 101250 % 100 = 50 and fails.
            val _price = NumberUtil.decimalMultiply(price, 10000.0, 0).toInt()
            val _step = NumberUtil.decimalMultiply(step, 10000.0, 0).toInt()
            if (_price % _step != 0) {
                val dis = BaseExplainDialog(context)
                dis.setContentGravity(Gravity.LEFT)
                dis.setTitle(getCompatString(R.string.place_order_warning))
                dis.setContent(
                    String.format(
                        getCompatString(R.string.basic_order_tick_size_waring),
                        symbol,
                        step,
                        price
                    )
                )
                dis.setBtnText(getCompatString(R.string.me_ok))
                // This dialog has a single button, so a mismatch can only end with false.
                dis.setOnConfirm {
                    callback.invoke(false)
                    dis.safeDismiss()
                }
                dis.show()
            } else {
                callback.invoke(true)
            }
        } else {
            callback.invoke(true)
        }

    }

    fun checkLotSize(
        context: Context,
        isHK: Boolean,
        quantity: Int,
        lotSize: Int,
        callback: (formal: Boolean) -> Unit
    ) {
        // A lot size of 1 accepts any quantity, so it is skipped along with non-HK markets.
        if (isHK && lotSize != 1) {
            // Example: 250 shares with a lot of 100 leaves 50, so the dialog opens.
            if (quantity % lotSize != 0) {
                val dis = BaseDialog(context)
                dis.setTitle(getCompatString(R.string.place_order_warning))
                dis.setContent(String.format(getCompatString(R.string.basic_order_hk_lot_size_content), lotSize, quantity))
                dis.setBtnLeftText(getCompatString(R.string.place_order_text_continue))
                dis.setBtnRightText(getCompatString(R.string.trade_modify))
                dis.setOnSuccess {
                    callback.invoke(false)
                    dis.dismiss()
                }
                dis.setOnCancel {
                    callback.invoke(true)
                    dis.dismiss()
                }
                dis.show()
            } else {
                callback.invoke(true)
            }
        } else {
            callback.invoke(true)
        }

    }

    fun isMargin(estCost: Double, orientation: OrderOrientation, omnibusAsset: OmnibusAsset?): Boolean {
        // Only buys can count as margin; with no asset data the answer is false.
        return if (orientation == OrderOrientation.BUY) {
            // Margin means existing leverage above 1, or leverage plus cost over net liquidation
            // above 1; leverage 0.6 with 5000 cost on 10000 gives 1.1, which is true.
            if (omnibusAsset != null) {
                (omnibusAsset.leverage) > 1 || (omnibusAsset.leverage + estCost / omnibusAsset.netLiquidation) > 1
            } else {
                false
            }
        } else {
            false
        }
    }

    fun isMargin(estCost: Double, orientation: OrderOrientation, isHK: Boolean): Boolean {
        return if (orientation == OrderOrientation.BUY) {
            // The account type selects which trade model judges the order's leverage.
            if (AuthModel.isMarsco()) {
                OBTradeModel.checkOrderLeverage(estCost)
            } else {
                TradeModel.checkOrderLeverage(estCost, isHK)
            }
        } else {
            false
        }
    }

    fun isShort(holding: Holding?, orientation: OrderOrientation, quantity: Int): Boolean {
        // A missing holding becomes Int.MAX_VALUE, so a sell without position data is never
        // flagged as short.
        val price = holding?.positionInteger ?: Int.MAX_VALUE
        val displayPrice = price - quantity
        // Only sells can be short; example: holding 100 and selling 150 leaves -50, which is true.
        return if (orientation == OrderOrientation.SELL) {
            displayPrice < 0
        } else {
            false
        }
    }

    /**
     * Uses the same rule as isShort and is used by the asset-based updateEstCost.
     */
    fun isOBShort(holding: Holding?, orientation: OrderOrientation, quantity: Int): Boolean {
        val price = holding?.positionInteger ?: Int.MAX_VALUE
        val displayPrice = price - quantity
        return if (orientation == OrderOrientation.SELL) {
            displayPrice < 0
        } else {
            false
        }
    }

    fun updateEstCost(
        textView: TextView,
        estCost: Double,
        holding: Holding?,
        orientation: OrderOrientation,
        quantity: Int,
        clientEstCost: Double,
        isHK: Boolean,
        decimalCount: Int
    ) {
        // A zero or negative quantity always shows the plain icon, so an empty form never shows a
        // warning.
        if (quantity > 0) {
            if (isMargin(estCost, orientation, isHK) || isShort(holding, orientation, quantity)) {
                textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint_warning, 2)
            } else {
                textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint, 2)
            }
        } else {
            textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint, 2)
        }
        // The text always shows clientEstCost, while estCost only drives the margin check;
        // decimalCount is passed as both precision arguments.
        textView.text = NumberUtil.formatNumber(clientEstCost, decimalCount, decimalCount)
    }

    fun updateEstCost(
        textView: TextView,
        estCost: Double,
        holding: Holding?,
        orientation: OrderOrientation,
        quantity: Int,
        omnibusAsset: OmnibusAsset?,
        clientEstCost: Double,
        decimalCount: Int
    ) {
        if (quantity > 0) {
            // Same flow as the other overload, but margin comes from the supplied asset figures
            // instead of the trade models.
            if (isMargin(estCost, orientation, omnibusAsset) || isOBShort(holding, orientation, quantity)) {
                textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint_warning, 2)
            } else {
                textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint, 2)
            }
        } else {
            textView.setTextViewDrawable(R.mipmap.ic_place_order_cost_hint, 2)
        }
        textView.text = NumberUtil.formatNumber(clientEstCost, decimalCount, decimalCount)
    }
}
