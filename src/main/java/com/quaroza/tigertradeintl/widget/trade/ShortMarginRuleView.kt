/*
 * Draws a horizontally scrolling ruler that lets the user pick an order quantity by swiping, and
 * turns the chosen tick into a share, lot or contract count. Each show entry first checks that at
 * least one unit (or lot) can be bought or sold, and if not it shows a toast or dialog and
 * returns; otherwise it makes the view visible, computes quantities from the account figures and
 * calls one of three builders. A builder clears and refills the shared maps availablePoint (scroll
 * offset to tick index) and labelPoint (label text to its TextView), draws the ticks and installs
 * a scroll listener. The listener reports ticks crossed while scrolling and, once scrolling stops,
 * snaps through findPosition to a tick from the lists made by getCashDatas or getMarginDatas. Show
 * calls are ignored while the view is visible, so dismiss must run before the ruler can be
 * rebuilt.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import base.stock.chart.tools.VibratorUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.widget.ObservableScrollView
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.ShortMarginRuleDialog
import kotlinx.android.synthetic.main.layout_short_margin_rule.view.*
import timber.log.Timber

class ShortMarginRuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Per-unit cost terms for the quantity maths: OPTION_FEE, STOKE_FEE and the OB_ variants are
     * added to price, HK_STOKE_FEE multiplies price, HK_FEE is subtracted once from the funds
     * before dividing, and OPTION_MARGIN scales buying power for options outside level-1 margin.
     */
    companion object {
        const val OPTION_MARGIN = 0.25
        const val HK_STOKE_FEE = 1.002297
        const val HK_FEE = 0.5
        const val OPTION_FEE = 0.7429
        const val OB_OPTION_FEE = 0.2938
        const val STOKE_FEE = 0.000119
        const val OB_STOKE_FEE = 0
    }

    /**
     * Labels for the cash-plus-margin ruler, one per 10 ticks: indexes 0–4 sit on the cash ticks
     * 0–40 and indexes 5–7 on the margin ticks 50, 60 and 70. getCompatString runs once, when the
     * view is constructed.
     */
    private val CASH_MARGIN_LABELS = arrayOf("0", "1/4", "1/2", "3/4", getCompatString(R.string.trade_quick_select_full_in_cash), "2x", "3x", "4x")
    /**
     * Labels for the cash-only ruler at ticks 0, 10, 20, 30 and 40; the tick index divided by 10
     * picks the label shown in the centre.
     */
    private val ALL_CASH_LABELS = arrayOf("0", "1/4", "1/2", "3/4", getCompatString(R.string.trade_quick_select_full_in_cash))
    /**
     * Margin ruler labels at ticks 0, 10, 20 and 30, where tick m is drawn m/10 above 1x;
     * initForAllMargin draws index 3 only when the largest place exceeds 10.
     */
    private val ALL_MARGIN_LABELS = arrayOf("1x", "2x", "3x", "4x")
    /**
     * Same positions as ALL_CASH_LABELS, used when selling, so the last label marks the full
     * holding at tick 40.
     */
    private val CLOSE_LABELS = arrayOf("0", "1/4", "1/2", "3/4", getCompatString(R.string.trade_quick_select_close_position))

    /**
     * Usable ruler width: screen width minus the 15dp padding that init sets on each side.
     * Example: a 1080px screen with dp2px(30f) returning 90 gives 990.
     */
    private var ruleWidth = getScreenWidthPx() - dp2px(2 * 15f)
    /**
     * Pixels between adjacent ticks. Integer division keeps 40 ticks within ruleWidth, so 990
     * gives 24. The tick keys in availablePoint are multiples of this value, so key / scaleWidth
     * gives back a tick index.
     */
    private var scaleWidth = ruleWidth / 40
    /**
     * Half of the 1dp tick width, subtracted from each tick's left margin so the line is centred
     * on its position.
     */
    private val lineSpace = dp2px(0.5f)
    /**
     * Maps each label's text to the TextView drawn on the ruler, so setSelectLabel can hide the
     * label currently shown in the centre and restore the previous one.
     */
    private val labelPoint = HashMap<String, TextView>()
    /**
     * Maps a scroll offset in pixels to the tick index reached at that offset. Both scroll
     * callbacks search its keys, and every init* builder clears and refills it.
     */
    private val availablePoint = HashMap<Int, Int>()

    init {
        // Inflating into this FrameLayout provides the synthetic view properties (container,
        // scroll view, centre label and dialog button) used below.
        View.inflate(context, R.layout.layout_short_margin_rule, this)
        // The 15dp side padding matches the 2 * 15dp subtracted when ruleWidth is computed.
        fl_short_margin_rule.setPadding(dp2px(15f), 0, dp2px(15f), 0)
    }

    /**
     * Hides the ruler and returns it to tick 0. The show methods return early while the view is
     * visible, so this has to run before they can rebuild the ruler.
     */
    fun dismiss() {
        visibility = View.GONE
        sv_short_margin_rule.scrollTo(0, 0)
    }

    /**
     * Buy flow for TotalAssets accounts. Every quantity passed to callback is rounded down to a
     * multiple of lotSize, and the lambdas given to the builders recompute it from assets on each
     * tick event. isHK switches to lot maths with HK_FEE and HK_STOKE_FEE; isOption uses
     * OPTION_FEE and, outside level-1 margin, OPTION_MARGIN.
     */
    fun showRuleForBuy(symbol: String, assets: TotalAssets, price: Double, isOption: Boolean = false, isHK: Boolean = false, lotSize: Int = 1, callback: (Int) -> Unit) {
        // Repeated calls are ignored while the ruler is showing, because the listener and tick
        // maps belong to the current ruler.
        if (visibility == View.VISIBLE) {
            return
        }
        // A zero or negative price would give a zero or negative per-unit cost, so the user is
        // asked for a price instead.
        if (price <= 0) {
            ToastUtil.showToast(R.string.basic_order_please_enter_the_price)
            return
        }
        // 不够购买一份
        val leverage = if (assets.leverage >= 1) Math.ceil(assets.leverage * 10.0).toInt() else 0
        // largestPlace is the clamped 0–30 margin place plus 10. leverage counts tenths, so
        // assets.leverage 1.25 gives ceil(12.5) = 13; below 1x it is 0.
        val largestPlace = calLargestPlace(assets, isOption, isHK) + 10
        // A margin account at 1x or more with no room left: leverage 1.25 (13 tenths) and
        // calLargestPlace 2 give 12 - 13 <= 0, so a toast shows the largest affordable quantity
        // instead of the ruler.
        if (assets.isMargin() && largestPlace - leverage <= 0 && assets.leverage >= 1) {
            val msg = if (isOption) {
                // The _single string is used when the affordable count is 0 or 1; for HK stocks
                // calMaxQuantity counts lots, not shares.
                if (calMaxQuantity(assets, isOption, price, isHK, lotSize) <= 1) {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_option_message_margin_single), calMaxQuantity(assets, isOption, price, isHK, lotSize))
                } else {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_option_message_margin), calMaxQuantity(assets, isOption, price, isHK, lotSize))
                }
            } else {
                if (calMaxQuantity(assets, isOption, price, isHK, lotSize) <= 1) {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_message_margin_single), calMaxQuantity(assets, isOption, price, isHK, lotSize), symbol)
                } else {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_message_margin), calMaxQuantity(assets, isOption, price, isHK, lotSize), symbol)
                }
            }
            ToastUtil.showToast(msg)
            return
        }
        // 当前是保证金账户且现金（BP）不够的情况，需要重新判断标准
        if (assets.isMargin() && calMaxCashQuantity(assets, isOption, price, isHK) / lotSize < 1 && assets.leverage < 1 && largestPlace - leverage <= 10) {
            if (isOption) {
                ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_option_message)
            } else {
                if (isHK) {
                    ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_hk_message)
                } else {
                    ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_message)
                }
            }
            return
        }
        //现金账户没有钱买
        if (assets.isCash() && (if (isOption) assets.getAvailableFunds(isHK) / (price + OPTION_FEE) < 1 else if (isHK) (assets.getAvailableFunds(isHK) - HK_FEE) / (lotSize * price * HK_STOKE_FEE) < 1 else assets.getAvailableFunds(isHK) / (price + STOKE_FEE) < 1)) {
            if (isOption) {
                ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_option_message)
            } else {
                if (isHK) {
                    ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_hk_message)
                } else {
                    ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_message)
                }
            }
            return
        }
        visibility = View.VISIBLE
        // From here on the ruler is shown. The info button opens ShortMarginRuleDialog, and the
        // cast requires the view's context to be a FragmentActivity.
        tv_short_margin_rule_dialog.setOnClickListener {
            val dialog = ShortMarginRuleDialog.newInstance(true)
            dialog.show((context as FragmentActivity).supportFragmentManager, "ShortMarginRuleDialog")
        }
        if (assets.isMargin()) {
            // A margin account with positive cash and leverage at most 1x gets cash ticks 0–40
            // followed by margin ticks 41 to 40 + maxPlace.
            if (assets.leverage.toFloat() <= 1 && assets.cashValue > 0) {
                val maxPlace = calLargestPlace(assets, isOption, isHK)
                // listMargin starts at place 0 with cashQuantity passed in, so for HK the margin
                // steps are counted on top of the part of the cash quantity that did not fill a
                // lot.
                initForCashMargin(largestPlace = maxPlace, listCash = getCashDatas(calMaxCashQuantity(assets, isOption, price, isHK), isHK, lotSize), listMargin = getMarginDatas(calOverCashQuantity(assets, isOption, price, isHK), 0, maxPlace, isHK, lotSize, calMaxCashQuantity(assets, isOption, price, isHK))) {
                    // Ticks up to 40 take a share of the cash quantity; each tick past 40 adds one
                    // calOverCashQuantity step. Example: cash quantity 100, step 25 and lotSize 1
                    // give 50 at tick 20 and 100 + 75 = 175 at tick 43.
                    if (it <= 40) {
                        Timber.w("showRuleForBuy initForCashMargin" + " " + isOption + " " + price + " " + (calMaxCashQuantity(assets, isOption, price, isHK) / 40 * it).toInt() / lotSize * lotSize)
                        callback((calMaxCashQuantity(assets, isOption, price, isHK) / 40 * it).toInt() / lotSize * lotSize)
                    } else {
                        Timber.w("showRuleForBuy initForCashMargin" + " " + isOption + " " + price + " " + calMaxCashQuantity(assets, isOption, price, isHK) + " " + (calOverCashQuantity(assets, isOption, price, isHK) * (it - 40)).toInt() + " " + maxPlace)
                        callback((calMaxCashQuantity(assets, isOption, price, isHK).toInt() + (calOverCashQuantity(assets, isOption, price, isHK) * (it - 40)).toInt()) / lotSize * lotSize)
                    }
                }
            } else {
                val leverageRatio = assets.leverage.toFloat()
                // marginStart is the current leverage above 1x in tenths, so 1.5 gives ceil(5.0) =
                // 5. It equals the word offset inside initForAllMargin, so the margin list and the
                // ruler share one origin.
                val marginStart = Math.ceil(((leverageRatio - 1) * 10).toDouble()).toInt()
                val maxPlace = calLargestPlace(assets, isOption, isHK)
                // index counts ticks past the current leverage, so the quantity is index steps of
                // calOverCashQuantity rounded down to lotSize. The first callback argument is
                // ignored.
                initForAllMargin(ALL_MARGIN_LABELS, leverageRatio, maxPlace, getMarginDatas(calOverCashQuantity(assets, isOption, price, isHK), marginStart, maxPlace, isHK, lotSize, 0.0)) { _, index ->
                    Timber.w("showRuleForBuy initForAllMargin" + " " + isOption + " " + price + " " + (calOverCashQuantity(assets, isOption, price, isHK) * index).toInt() / lotSize * lotSize + " " + leverageRatio + " " + maxPlace + " " + ((calOverCashQuantity(assets, isOption, price, isHK) * index).toInt() / lotSize * lotSize))
                    callback((calOverCashQuantity(assets, isOption, price, isHK) * index).toInt() / lotSize * lotSize)
                }
            }
        } else {
            // Cash account: a 0–40 ruler over the quantity that available funds can buy. Tick n
            // gives n/40 of it, rounded down to whole lots.
            initForAllCashOrShort(ALL_CASH_LABELS, getCashDatas(calMaxCashQuantityInCash(assets, isOption, price, isHK), isHK, lotSize)) {
                Timber.w("showRuleForBuy initForAllCashOrShort" + " " + isOption + " " + price + " " + (calMaxCashQuantityInCash(assets, isOption, price, isHK) / 40 * it).toInt() / lotSize * lotSize)
                callback((calMaxCashQuantityInCash(assets, isOption, price, isHK) / 40 * it).toInt() / lotSize * lotSize)
            }
        }
    }

    /**
     * Quantity affordable from the unlevered part of net liquidation, netLiquidation * (1 -
     * leverage), divided by the per-unit cost. HK subtracts HK_FEE and multiplies price by
     * HK_STOKE_FEE, and the result is still in shares. Results under 1 become 0.0. Example (non-HK
     * stock): net liquidation 10000, leverage 0.2 and price 40 give 8000 / 40.000119, just under
     * 200.
     */
    private fun calMaxCashQuantity(assets: TotalAssets, isOption: Boolean = false, price: Double, isHK: Boolean): Double = (if (isOption) (assets.getNetLiquidation(isHK) * (1 - assets.leverage)) / (price + OPTION_FEE) else if (isHK) (assets.getNetLiquidation(isHK) * (1 - assets.leverage) - HK_FEE) / (price * HK_STOKE_FEE) else (assets.getNetLiquidation(isHK) * (1 - assets.leverage)) / (price + STOKE_FEE)).let { if (it < 1) 0.0 else it }

    /**
     * Same cost formula as calMaxCashQuantity, but applied to available funds, for cash accounts;
     * results under 1 become 0.0.
     */
    private fun calMaxCashQuantityInCash(assets: TotalAssets, isOption: Boolean = false, price: Double, isHK: Boolean): Double = (if (isOption) (assets.getAvailableFunds(isHK)) / (price + OPTION_FEE) else if (isHK) (assets.getAvailableFunds(isHK) - HK_FEE) / (price * HK_STOKE_FEE) else (assets.getAvailableFunds(isHK)) / (price + STOKE_FEE)).let { if (it < 1) 0.0 else it }

    /**
     * Quantity bought by one tenth of net liquidation at the per-unit cost, which is the size of
     * one margin tick. Example: net liquidation 10000 and price 40 give just under 25 per tick.
     * Negative results, such as HK_FEE exceeding net liquidation, become 0.0.
     */
    private fun calOverCashQuantity(assets: TotalAssets, isOption: Boolean, price: Double, isHK: Boolean): Double = (if (isOption) (if (assets.isMargin() && assets.level == 1) assets.getNetLiquidation(isHK) else assets.getNetLiquidation(isHK)) / (price + OPTION_FEE) / 10 else if (isHK) (assets.getNetLiquidation(isHK) - HK_FEE) / (price * HK_STOKE_FEE) / 10 else assets.getNetLiquidation(isHK) / (price + STOKE_FEE) / 10).let { if (it < 0) 0.0 else it }

    /**
     * Number of margin tenths the account can add. It takes the buying power left after the
     * unlevered cash part, divides it by one tenth of net liquidation, then truncates and clamps
     * to 0–30. Options outside level-1 margin count only OPTION_MARGIN of buying power. Example:
     * buying power 30000, net liquidation 10000 and leverage 0.2 give (30000 - 8000) / 1000 = 22.
     */
    private fun calLargestPlace(assets: TotalAssets, isOption: Boolean, isHK: Boolean) =
            ((if (isOption) if (assets.isMargin() && assets.level == 1) assets.getBuyingPower(isHK) - assets.getNetLiquidation(isHK) * (1 - assets.leverage) else
                assets.getBuyingPower(isHK) * OPTION_MARGIN - assets.getNetLiquidation(isHK) * (1 - assets.leverage) else
                assets.getBuyingPower(isHK) - assets.getNetLiquidation(isHK) * (1 - assets.leverage)) / (assets.getNetLiquidation(isHK) / 10)).toInt().let {
                // The clamp keeps the margin section of any ruler between 0 and 30 ticks, whatever
                // the account figures are.
                if (it > 30) 30 else if (it < 0) 0 else it
            }

    /**
     * Total quantity affordable with all buying power, truncated to Int and used only in the
     * not-enough-buying-power messages. For HK it is also divided by lotSize, so it counts lots.
     */
    private fun calMaxQuantity(assets: TotalAssets, isOption: Boolean = false, price: Double, isHK: Boolean, lotSize: Int): Int = (if (isOption) (if (assets.isMargin() && assets.level == 1) assets.getBuyingPower(isHK) else assets.getBuyingPower(isHK) * OPTION_MARGIN) / (price + OPTION_FEE) else if (isHK) (assets.getBuyingPower(isHK) - HK_FEE) / (price * HK_STOKE_FEE) / lotSize else assets.getBuyingPower(isHK) / (price + STOKE_FEE))
            .toInt()

    /**
     * OmnibusAsset counterpart of calMaxCashQuantity, using OB_OPTION_FEE or OB_STOKE_FEE and no
     * lot handling; results under 1 become 0.0.
     */
    private fun calMaxCashQuantityOB(assets: OmnibusAsset, price: Double, isOption: Boolean): Double = (if (isOption) (assets.netLiquidation * (1 - assets.leverage)) / (price + OB_OPTION_FEE) else (assets.netLiquidation * (1 - assets.leverage)) / (price + OB_STOKE_FEE)).let { if (it < 1) 0.0 else it }

    /**
     * Cash quantity for OmnibusAsset cash accounts: availableEE plus originalCost is divided by
     * price + OB_STOKE_FEE, and results under 1 become 0.0.
     */
    private fun calMaxCashQuantityOBInCash(assets: OmnibusAsset, price: Double, originalCost: Double): Double = ((assets.availableEE + originalCost) / (price + OB_STOKE_FEE)).let { if (it < 1) 0.0 else it }

    /**
     * OmnibusAsset counterpart of calOverCashQuantity: the quantity per tenth of net liquidation,
     * floored at 0.0.
     */
    private fun calOverCashQuantityOB(assets: OmnibusAsset, price: Double, isOption: Boolean): Double = ((if (isOption) (if (assets.isMargin && assets.level == 1) assets.netLiquidation else assets.netLiquidation) / (price + OB_OPTION_FEE) else assets.netLiquidation / (price + OB_STOKE_FEE)) / 10).let { if (it < 0) 0.0 else it }

    /**
     * OmnibusAsset counterpart of calLargestPlace. originalCost is added to buying power, paper
     * accounts use paperBuyingPower whatever isOption is, and the result is clamped to 0–30.
     */
    private fun calLargestPlaceOB(assets: OmnibusAsset, originalCost: Double, isPaper: Boolean, isOption: Boolean) =
            ((if (isPaper) assets.paperBuyingPower + originalCost - assets.netLiquidation * (1 - assets.leverage)
            else if (isOption) if (assets.isMargin && assets.level == 1) assets.buyingPowerOB + originalCost - assets.netLiquidation * (1 - assets.leverage) else
                assets.buyingPowerOB * OPTION_MARGIN + originalCost - assets.netLiquidation * (1 - assets.leverage) else
                assets.buyingPowerOB + originalCost - assets.netLiquidation * (1 - assets.leverage)) / (assets.netLiquidation / 10)).toInt().let {
                if (it > 30) 30 else if (it < 0) 0 else it
            }

    /**
     * Total affordable quantity for OmnibusAsset: originalCost is added to the buying power
     * (scaled by OPTION_MARGIN where it applies), and the result is used only in messages.
     */
    private fun calMaxQuantityOB(assets: OmnibusAsset, isOption: Boolean, price: Double, originalCost: Double): Int = ((if (isOption) (if (assets.isMargin && assets.level == 1) assets.buyingPowerOB else assets.buyingPowerOB * OPTION_MARGIN) + originalCost else
        (assets.buyingPowerOB + originalCost)) / (if (isOption) price + OB_OPTION_FEE else price + OB_STOKE_FEE)).toInt()

    /**
     * Buy flow for OmnibusAsset accounts. It mirrors the TotalAssets overload, but lotSize is
     * fixed at 1 with no HK handling, originalCost is added to the funds, and isPaper goes to
     * calLargestPlaceOB and the rule dialog.
     */
    fun showRuleForBuy(symbol: String, assets: OmnibusAsset, price: Double, originalCost: Double, isPaper: Boolean, isOption: Boolean, callback: (Int) -> Unit) {
        if (visibility == View.VISIBLE) {
            return
        }
        if (price <= 0) {
            ToastUtil.showToast(R.string.basic_order_please_enter_the_price)
            return
        }
        // 不够购买一份
        val leverage = if (assets.leverage >= 1) Math.ceil(assets.leverage * 10.0).toInt() else 0
        // Same tenths comparison as the TotalAssets overload: leverage 1.25 gives 13, so
        // calLargestPlaceOB must exceed 3 for the flow to continue.
        val largestPlace = calLargestPlaceOB(assets, originalCost, isPaper, isOption) + 10
        if (assets.isMargin && largestPlace - leverage <= 0 && assets.leverage >= 1) {
            val msg = if (isOption) {
                if (calMaxQuantityOB(assets, isOption, price, originalCost) <= 1) {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_option_message_margin_single), calMaxQuantityOB(assets, isOption, price, originalCost))
                } else {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_option_message_margin), calMaxQuantityOB(assets, isOption, price, originalCost))
                }
            } else {
                if (calMaxQuantityOB(assets, isOption, price, originalCost) <= 1) {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_message_margin_single), calMaxQuantityOB(assets, isOption, price, originalCost), symbol)
                } else {
                    String.format(getCompatString(R.string.basic_order_not_enough_buying_power_message_margin), calMaxQuantityOB(assets, isOption, price, originalCost), symbol)
                }
            }
            ToastUtil.showToast(msg)
            return
        }
// 当前是保证金账户且现金（BP）不够的情况，需要重新判断标准
        if (assets.isMargin && calMaxCashQuantityOB(assets, price, isOption) < 1 && assets.leverage < 1 && largestPlace - leverage <= 10) {
            if (isOption) {
                ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_option_message)
            } else {
                ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_message)
            }
            return
        }
//现金账户没有钱买
        if (assets.isCash && ((assets.availableEE + originalCost) / (price + 0.0) < 1)) {
            ToastUtil.showToast(R.string.basic_order_not_enough_buying_power_message)
            return
        }

        visibility = View.VISIBLE
        tv_short_margin_rule_dialog.setOnClickListener {
            val dialog = ShortMarginRuleDialog.newInstance(true, isPaper)
            dialog.show((context as FragmentActivity).supportFragmentManager, "ShortMarginRuleDialog")
        }
        if (assets.isMargin) {
            // Same cash-then-margin layout as the TotalAssets overload, but the quantities are not
            // rounded to lots.
            if (assets.leverage.toFloat() <= 1 && assets.cashBalance > 0) {
                val maxPlace = calLargestPlaceOB(assets, originalCost, isPaper, isOption)
                initForCashMargin(largestPlace = maxPlace, listCash = getCashDatas(calMaxCashQuantityOB(assets, price, isOption), false, 1), listMargin = getMarginDatas(calOverCashQuantityOB(assets, price, isOption), 0, maxPlace, false, 1, calMaxCashQuantityOB(assets, price, isOption))) {
                    if (it <= 40) {
                        Timber.w("showRuleForBuy initForCashMargin" + " " + price + " " + (calMaxCashQuantityOB(assets, price, isOption) / 40 * it))
                        callback((calMaxCashQuantityOB(assets, price, isOption) / 40 * it).toInt())
                    } else {
                        Timber.w("showRuleForBuy initForCashMargin" + " " + price + " " + calMaxCashQuantityOB(assets, price, isOption) + " " + (calOverCashQuantityOB(assets, price, isOption) * (it - 40)))
                        // Past tick 40 the cash quantity is truncated before the margin steps are
                        // added. Example: cash 99.6 with step 10 at tick 42 gives 99 + 20 = 119.
                        callback(calMaxCashQuantityOB(assets, price, isOption).toInt() + (calOverCashQuantityOB(assets, price, isOption) * (it - 40)).toInt())
                    }
                }
            } else {
                val leverageRatio = assets.leverage.toFloat()
                val maxPlace = calLargestPlaceOB(assets, originalCost, isPaper, isOption)
                val marginStart = Math.ceil(((leverageRatio - 1) * 10).toDouble()).toInt()
                initForAllMargin(ALL_MARGIN_LABELS, leverageRatio, maxPlace, getMarginDatas(calOverCashQuantityOB(assets, price, isOption), marginStart, maxPlace, false, 1, 0.0)) { _, index ->
                    Timber.w("showRuleForBuy initForAllMargin" + " " + price)
                    // index is the number of tenths past the current leverage: index 3 with a step
                    // of 25.4 gives (76.2).toInt() = 76.
                    callback((calOverCashQuantityOB(assets, price, isOption) * index).toInt())
                }
            }
        } else {
            // Cash ruler over availableEE + originalCost; tick n gives n/40 of that quantity,
            // truncated.
            initForAllCashOrShort(ALL_CASH_LABELS, getCashDatas(calMaxCashQuantityOBInCash(assets, price, originalCost), false, 1)) {
                Timber.w("showRuleForBuy initForAllCashOrShort" + " " + " " + price + " " + (calMaxCashQuantityOBInCash(assets, price, originalCost) / 40 * it))
                callback((calMaxCashQuantityOBInCash(assets, price, originalCost) / 40 * it).toInt())
            }
        }
    }

    /**
     * Sell flow: the ruler runs from 0 to holdingPosition, and the close-position label marks tick
     * 40. isPaper only selects the rule dialog variant.
     */
    fun showRuleForSell(holdingPosition: Int, isHK: Boolean = false, lotSize: Int = 1, isPaper: Boolean = false, callback: (Int) -> Unit) {
        if (visibility == View.VISIBLE) {
            return
        }
        // An HK holding smaller than one lot cannot be picked on the ruler, so an odd-lot dialog
        // is shown instead. The _single text is used for a holding of exactly 1.
        if (isHK && holdingPosition < lotSize) {
            val dialog = BaseExplainDialog(context)
            dialog.setForceLeft(true)
            dialog.setTitle(getCompatString(R.string.basic_order_odd_lot))
            dialog.setContent(
                    if (holdingPosition == 1) {
                        String.format(getCompatString(R.string.basic_order_odd_lot_content_single), holdingPosition, lotSize)
                    } else {
                        String.format(getCompatString(R.string.basic_order_odd_lot_content_muti), holdingPosition, lotSize)
                    }
            )
            dialog.show()
            return
        }
        visibility = View.VISIBLE
        tv_short_margin_rule_dialog.setOnClickListener {
            val dialog = ShortMarginRuleDialog.newInstance(false, isPaper)
            dialog.show((context as FragmentActivity).supportFragmentManager, "ShortMarginRuleDialog")
        }
        if (isHK) {
            // HK tick n sells n/40 of the holding in whole lots. Example: holding 1000, lot 100
            // and tick 13 give 13/40 * 1000 / 100 = 3.25, truncated to 3 lots, which is 300.
            initForAllCashOrShort(CLOSE_LABELS, getCashDatas(holdingPosition.toDouble(), isHK, lotSize)) {
                callback((it / 40.0 * holdingPosition / lotSize).toInt() * lotSize)
            }
        } else {
            initForAllCashOrShort(CLOSE_LABELS, getCashDatas(holdingPosition.toDouble(), isHK, lotSize)) {
                // Non-HK tick n sells n/40 of the holding, truncated: holding 7 at tick 20 gives
                // 3.5, which becomes 3.
                callback((it / 40.0 * holdingPosition).toInt())
            }
        }
    }

    /**
     * 现金账户或空头仓位卖出
     */
    private fun initForAllCashOrShort(labels: Array<String> = ALL_CASH_LABELS, list : ArrayList<Int> = ArrayList<Int>(), callback: (Int) -> Unit) {
        // onScroll sets this on each tick crossing (true when the offset grows), and the snap
        // reads it. It starts true, so the first snap rounds up.
        var swipeRight = true
        // Clearing the views and both maps first keeps ticks and labels from an earlier ruler out
        // of this one.
        fl_short_margin_rule_container.removeAllViews()
        availablePoint.clear()
        labelPoint.clear()

        val baseLine = View(context)
        // The line is about 40 ticks wider than the ruler, giving the scroll view enough content
        // to reach tick 40.
        val baseParams = FrameLayout.LayoutParams(ruleWidth + scaleWidth * 40, dp2px(1f))
        baseParams.gravity = Gravity.BOTTOM
        baseParams.bottomMargin = dp2px(15f)
        baseLine.setBackgroundResource(R.color.quick_select_line_color)
        fl_short_margin_rule_container.addView(baseLine, baseParams)

        // A long tick and a label every 10 ticks, starting at ruleWidth / 2 so that tick 0 is
        // reached at scroll offset 0.
        labels.forEachIndexed { index, s ->
            val marginLeft = ruleWidth / 2 + index * 10 * scaleWidth - lineSpace
            val whiteLine = View(context)
            val whiteParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(12f))
            whiteParams.gravity = Gravity.BOTTOM
            whiteParams.bottomMargin = dp2px(15f)
            whiteParams.leftMargin = marginLeft
            whiteLine.setBackgroundResource(R.color.quick_select_line_color)
            fl_short_margin_rule_container.addView(whiteLine, whiteParams)

            val whiteLabel = TextView(context)
            whiteLabel.textSize = 11f
            whiteLabel.setTextColor(getCompatColor(R.color.base_third_text))
            whiteLabel.text = s
            whiteLabel.typeface = FontUtil.getRegularTypeface()
            val rect = Rect()
            // The measured text width is used to centre the label on its tick, by shifting it left
            // by half that width.
            whiteLabel.paint.getTextBounds(s, 0, s.length, rect)
            val whiteLabelParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            whiteLabelParams.gravity = Gravity.BOTTOM
            whiteLabelParams.bottomMargin = dp2px(15f + 12f)
            whiteLabelParams.leftMargin = marginLeft - rect.width() / 2
            fl_short_margin_rule_container.addView(whiteLabel, whiteLabelParams)
            // The label is keyed by its text, which is how setSelectLabel finds it again from the
            // centre label.
            labelPoint[s] = whiteLabel
        }

        // 41 minor ticks cover 0–40. Tick i is reached at scroll offset i * scaleWidth, and that
        // offset is stored as its key.
        for (i in 0..40) {
            val markLeft = ruleWidth / 2 + i * scaleWidth - lineSpace
            availablePoint[i * scaleWidth] = i
            val grayLine = View(context)
            val grayParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(6f))
            grayParams.gravity = Gravity.BOTTOM
            grayParams.bottomMargin = dp2px(15f)
            grayParams.leftMargin = markLeft
            grayLine.setBackgroundResource(R.color.quick_select_line_color)
            fl_short_margin_rule_container.addView(grayLine, grayParams)

        }
        sv_short_margin_rule.scrollTo(0, 0)
        // The last snapped tick, held separately by each ruler's listener.
        var selectBefore = 0
        sv_short_margin_rule.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrollStateChanged(view: ObservableScrollView, scrollState: Int) {
                // State 0 is taken to mean scrolling has stopped, and only then is the position
                // snapped.
                if (scrollState == 0) {
                    val currentX = sv_short_margin_rule.scrollX
                    // closest tick to the current scroll offset
                    val min = availablePoint.entries.iterator().let {
                        // An empty map leaves tempMin null, so no snap or callback happens. On a
                        // tie, the entry met first is kept.
                        var tempMin = if (it.hasNext()) it.next() else null
                        tempMin?.run {
                            var mindiff = Math.abs(key - currentX)
                            while (it.hasNext()) {
                                val entry = it.next()
                                val diff = Math.abs(entry.key - currentX)
                                if (mindiff > diff) {
                                    mindiff = diff
                                    tempMin = entry
                                }
                            }

                        }
                        tempMin
                    }
                    min?.let {
                        // findPosition moves the nearest tick to an entry of list in the swipe
                        // direction, so the ruler rests only on ticks where the quantity changes.
                        // Example: with list [0, 14, 27, 40], nearest tick 20 snaps to 27 after a
                        // right swipe and to 14 after a left one.
                        val currentPoint = findPosition(it.key / scaleWidth, list, swipeRight)
                        if (visibility == View.VISIBLE) {
                            // If the snapped tick equals the previous one it is reported.
                            // Otherwise the unsnapped nearest tick is reported and the snapped
                            // tick is remembered for the next stop.
                            if (currentPoint == selectBefore) callback(currentPoint) else {
                                callback(min.key / scaleWidth)
                                selectBefore = currentPoint
                            }
                        }
                        sv_short_margin_rule.smoothScrollTo(currentPoint * scaleWidth, 0)
                    }
                }
            }

            // Runs on every scroll step. It looks for a tick whose offset lies between the old and
            // new positions, inclusive, so a tick is caught even when one step jumps past it.
            override fun onScroll(view: ObservableScrollView, isTouchScroll: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
                availablePoint.keys.firstOrNull {
                    val min = Math.min(l, oldl)
                    val max = Math.max(l, oldl)
                    min <= it && max >= it
                }?.run {
                    // Each detected crossing vibrates and reports its tick index as the
                    // provisional selection.
                    VibratorUtil.vibrate()
                    val place = availablePoint[this]
                    if (place != null && visibility == View.VISIBLE) {
                        callback(place)
                    }
                    // A missing entry falls back to 1, which is not a multiple of 10 and so clears
                    // the centre label.
                    val selectPoint = availablePoint[this] ?: 1
                    // Only every tenth tick has a label: tick 30 shows labels[3], and other ticks
                    // show an empty centre label.
                    if (selectPoint % 10 == 0) {
                        setSelectLabel(labels[selectPoint / 10])
                    } else {
                        setSelectLabel("")
                    }
                    // The direction of the latest crossing decides which way the next snap rounds.
                    swipeRight = l > oldl
                }
            }

        })
        // Puts the first label in the centre and hides its copy on the ruler.
        setSelectLabel(labels[0])
    }

    /**
     * Margin-only ruler. Ticks are counted in tenths from 1x, and the layout is shifted so the
     * current-leverage tick is reached at scroll offset 0. The callback gets 30 - word, which both
     * show methods ignore, and the number of ticks past the current leverage.
     */
    private fun initForAllMargin(labels: Array<String> = ALL_MARGIN_LABELS, marginRatio: Float, largestPlace: Int, list : ArrayList<Int>, callback: (Int, Int) -> Unit) {
        var swipeRight = true
        fl_short_margin_rule_container.removeAllViews()
        availablePoint.clear()
        labelPoint.clear()
        // word is the current leverage above 1x in tenths: marginRatio 1.37 gives ceil(3.7) = 4.
        val word = Math.ceil(((marginRatio - 1) * 10).toDouble()).toInt()

        val baseLine = View(context)
        val baseParams = FrameLayout.LayoutParams((largestPlace - word) * scaleWidth + ruleWidth, dp2px(1f))
        baseParams.gravity = Gravity.BOTTOM
        baseParams.bottomMargin = dp2px(15f)
        baseLine.setBackgroundResource(R.color.quick_select_line_margin_color)
        fl_short_margin_rule_container.addView(baseLine, baseParams)

        val labelLastIndex = if (largestPlace > 10) 3 else 2
        for (labelIndex in 0..labelLastIndex) {
            // Labels shift left by word ticks, so they line up with the shifted ticks. A label
            // that would fall left of the content edge is skipped.
            val marginLeft = ruleWidth / 2 - word * scaleWidth + labelIndex * 10 * scaleWidth - lineSpace
            if (marginLeft >= 0) {
                val s = labels[labelIndex]
                val whiteLine = View(context)
                val whiteParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(12f))
                whiteParams.gravity = Gravity.BOTTOM
                whiteParams.bottomMargin = dp2px(15f)
                whiteParams.leftMargin = marginLeft
                whiteLine.setBackgroundResource(R.color.quick_select_line_margin_color)
                fl_short_margin_rule_container.addView(whiteLine, whiteParams)


                val whiteLabel = TextView(context)
                whiteLabel.textSize = 11f
                whiteLabel.setTextColor(getCompatColor(R.color.quick_select_line_margin_color))
                whiteLabel.text = s
                whiteLabel.typeface = FontUtil.getRegularTypeface()
                val rect = Rect()
                whiteLabel.paint.getTextBounds(s, 0, s.length, rect)
                val whiteLabelParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                whiteLabelParams.gravity = Gravity.BOTTOM
                whiteLabelParams.bottomMargin = dp2px(15f + 12f)
                whiteLabelParams.leftMargin = marginLeft - rect.width() / 2
                fl_short_margin_rule_container.addView(whiteLabel, whiteLabelParams)
                labelPoint.put(s, whiteLabel)
            }
        }
        // A max-buying-power marker at tick largestPlace, tagged "maxbp" so the listeners can find
        // it. It stays visible only if the current leverage already sits at largestPlace.
        val text = TextView(context)
        text.textSize = 11f
        text.setTextColor(getCompatColor(R.color.quick_select_line_select_color))
        text.text = getCompatString(R.string.trade_quick_select_max_bp)
        text.typeface = FontUtil.getRegularTypeface()
        val rect2 = Rect()
        text.paint.getTextBounds(getCompatString(R.string.trade_quick_select_max_bp), 0, getCompatString(R.string.trade_quick_select_max_bp).length, rect2)
        val whiteTextParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        whiteTextParams.gravity = Gravity.BOTTOM

        whiteTextParams.leftMargin = ruleWidth / 2 - word * scaleWidth + (largestPlace + 0) * scaleWidth - lineSpace - rect2.width() / 2
        text.tag = "maxbp"
        fl_short_margin_rule_container.addView(text, whiteTextParams)
        if (word != largestPlace) {
            val view = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
            view.visibility = View.GONE
        }
        // Ticks run to largestPlace + 20 but never past 30, the position of the 4x label.
        var markLastIndex = largestPlace + 20
        if (markLastIndex >= 30) {
            markLastIndex = 30
        }
        if (markLastIndex >= 0) {
            for (markIndex in 0..markLastIndex) {
                val markLeft = ruleWidth / 2 - word * scaleWidth + markIndex * scaleWidth - lineSpace
                if (markLeft >= 0) {
                    // The key is the offset relative to the current-leverage tick, so tick word
                    // gets key 0 and ticks to its left get negative keys. Example: word 4 and
                    // scaleWidth 24 give tick 10 the key 144.
                    availablePoint.put(markIndex * scaleWidth - word * scaleWidth, markIndex)
                    val grayLine = View(context)
                    val grayParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(6f))
                    grayParams.gravity = Gravity.BOTTOM
                    grayParams.bottomMargin = dp2px(15f)
                    grayParams.leftMargin = markLeft
                    grayLine.setBackgroundResource(R.color.quick_select_line_margin_color)
                    fl_short_margin_rule_container.addView(grayLine, grayParams)
                }
            }
        }
        sv_short_margin_rule.scrollTo(0, 0)
        var selectBefore = 0
        sv_short_margin_rule.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrollStateChanged(view: ObservableScrollView, scrollState: Int) {
                if (scrollState == 0) {
                    val currentX = sv_short_margin_rule.scrollX
                    // closest tick to the current scroll offset
                    val min = availablePoint.entries.iterator().let {
                        var tempMin = if (it.hasNext()) it.next() else null
                        tempMin?.run {
                            var mindiff = Math.abs(key - currentX)
                            while (it.hasNext()) {
                                val entry = it.next()
                                val diff = Math.abs(entry.key - currentX)
                                if (mindiff > diff) {
                                    mindiff = diff
                                    tempMin = entry
                                }
                            }

                        }
                        tempMin
                    }
                    min?.let {
                        // Adding word turns a key back into an absolute tick index, because the
                        // getMarginDatas list is absolute and starts at word. Subtracting word
                        // afterwards makes the result relative again.
                        val currentPoint = findPosition((it.key / scaleWidth) + word, list, swipeRight) - word
                        if (visibility == View.VISIBLE) {
                            // Same report-then-remember pattern as the cash ruler, with values
                            // counted from the current leverage.
                            if (currentPoint == selectBefore) callback(30 - word, currentPoint) else {
                                callback(30 - word, min.key / scaleWidth)
                                selectBefore = currentPoint
                            }
                            // The marker is shown when scrolling stops with the nearest tick at
                            // largestPlace.
                            if (min.key / scaleWidth + word == largestPlace) {
                                val maxBpView = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
                                maxBpView.visibility = View.VISIBLE
                            }
                        }
                        sv_short_margin_rule.smoothScrollTo(currentPoint * scaleWidth, 0)
                    }
                }
            }

            override fun onScroll(view: ObservableScrollView, isTouchScroll: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
                availablePoint.keys.firstOrNull {
                    val min = Math.min(l, oldl)
                    val max = Math.max(l, oldl)
                    min <= it && max >= it
                }?.run {
                    VibratorUtil.vibrate()
                    val place = availablePoint[this]
                    if (place != null && visibility == View.VISIBLE) {
                        // Any crossing hides the max-BP marker; it comes back only when scrolling
                        // stops at largestPlace.
                        val maxBpView = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
                        maxBpView.visibility = View.GONE
                        // place - word turns the absolute tick into ticks past the current
                        // leverage.
                        callback(30 - word, place - word)
                    }
                    val selectPoint = availablePoint[this] ?: 1
                    // The labels index is the absolute tick / 10, so tick 20 shows "3x".
                    if (selectPoint % 10 == 0) {
                        setSelectLabel(labels[selectPoint / 10])
                        tv_short_margin_rule_select.setTextColor(getCompatColor(R.color.quick_select_line_margin_color))
                    } else {
                        setSelectLabel("")
                    }
                    swipeRight = l > oldl
                }
            }

        })
    }

    /**
     * Combined ruler: ticks 0–40 spend the cash quantity, and ticks above 40 add margin tenths up
     * to 40 + largestPlace, never past tick 70.
     */
    private fun initForCashMargin(labels: Array<String> = CASH_MARGIN_LABELS, largestPlace: Int, listCash: ArrayList<Int>, listMargin: ArrayList<Int>, callback: (Int) -> Unit) {
        var swipeRight = true
        fl_short_margin_rule_container.removeAllViews()
        availablePoint.clear()
        labelPoint.clear()
        // Merged snap list: the cash ticks as given, then the margin places shifted by 40. Zero
        // entries are dropped, so margin place 0 never adds tick 40 a second time. Example:
        // listCash [0, 20, 40] and listMargin [0, 1, 2] give [0, 20, 40, 41, 42].
        val list = ArrayList<Int>()
        list.addAll(listCash)
        listMargin.forEach {
            if (it != 0) {
                list.add(it + 40)
            }
        }

        val baseLine = View(context)
        // The cash base line covers ticks 0–40 in the normal colour.
        val baseParams = FrameLayout.LayoutParams(ruleWidth / 2 + scaleWidth * 40, dp2px(1f))
        baseParams.gravity = Gravity.BOTTOM
        baseParams.bottomMargin = dp2px(15f)
        baseLine.setBackgroundResource(R.color.quick_select_line_color)
        fl_short_margin_rule_container.addView(baseLine, baseParams)

        val marginLine = View(context)
        // The margin line starts at tick 40 in the margin colour and spans largestPlace ticks plus
        // ruleWidth / 2.
        val marginParams = FrameLayout.LayoutParams(ruleWidth / 2 + scaleWidth * (largestPlace), dp2px(1f))
        marginParams.gravity = Gravity.BOTTOM
        marginParams.bottomMargin = dp2px(15f)
        marginParams.leftMargin = ruleWidth / 2 + scaleWidth * (40)
        marginLine.setBackgroundResource(R.color.quick_select_line_margin_color)
        fl_short_margin_rule_container.addView(marginLine, marginParams)

        // Labels 0–6 cover ticks 0–60; the label at tick 70 is drawn only when largestPlace
        // exceeds 10.
        val labelLastIndex = if (largestPlace > 10) 7 else 6
        for (index in 0..labelLastIndex) {
            val marginLeft = ruleWidth / 2 + index * 10 * scaleWidth - lineSpace
            val s = labels[index]
            val whiteLine = View(context)
            val whiteParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(12f))
            whiteParams.gravity = Gravity.BOTTOM
            whiteParams.bottomMargin = dp2px(15f)
            whiteParams.leftMargin = marginLeft
            // Index 4 (the full-cash label at tick 40) and every later index use the margin
            // colour.
            if (index >= 4) {
                whiteLine.setBackgroundResource(R.color.quick_select_line_margin_color)
            } else {
                whiteLine.setBackgroundResource(R.color.quick_select_line_color)
            }
            fl_short_margin_rule_container.addView(whiteLine, whiteParams)

            val whiteLabel = TextView(context)
            whiteLabel.textSize = 11f
            if (index >= 4) {
                whiteLabel.setTextColor(getCompatColor(R.color.quick_select_line_margin_color))
            } else {
                whiteLabel.setTextColor(getCompatColor(R.color.base_third_text))
            }
            whiteLabel.text = s
            whiteLabel.typeface = FontUtil.getRegularTypeface()
            val rect = Rect()
            whiteLabel.paint.getTextBounds(s, 0, s.length, rect)
            val whiteLabelParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            whiteLabelParams.gravity = Gravity.BOTTOM
            whiteLabelParams.bottomMargin = dp2px(15f + 12f)
            whiteLabelParams.leftMargin = marginLeft - rect.width() / 2
            fl_short_margin_rule_container.addView(whiteLabel, whiteLabelParams)
            labelPoint.put(s, whiteLabel)
        }
        val text = TextView(context)
        text.textSize = 11f
        text.setTextColor(getCompatColor(R.color.quick_select_line_select_color))
        text.text = getCompatString(R.string.trade_quick_select_max_bp)
        text.typeface = FontUtil.getRegularTypeface()
        val rect2 = Rect()
        text.paint.getTextBounds(getCompatString(R.string.trade_quick_select_max_bp), 0, getCompatString(R.string.trade_quick_select_max_bp).length, rect2)
        val whiteTextParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        whiteTextParams.gravity = Gravity.BOTTOM
        // The max-BP marker sits at tick largestPlace + 40 and starts hidden; onScrollStateChanged
        // shows it when scrolling stops there.
        whiteTextParams.leftMargin = ruleWidth / 2 + (largestPlace + 40) * scaleWidth - lineSpace - rect2.width() / 2
        text.tag = "maxbp"
        fl_short_margin_rule_container.addView(text, whiteTextParams)
        val view = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
        view.visibility = View.GONE

        // Ticks run to largestPlace + 60, capped at 70. Because largestPlace is at most 30, the
        // cap applies whenever largestPlace is 11 or more.
        var markLastIndex = largestPlace + 60
        if (markLastIndex >= 71) {
            markLastIndex = 70
        }
        if (markLastIndex >= 0) {
            for (markIndex in 0..markLastIndex) {
                val markLeft = ruleWidth / 2 + markIndex * scaleWidth - lineSpace
                // Keys are plain tick offsets, so the callback receives absolute tick indexes from
                // 0 to 70.
                availablePoint.put(markIndex * scaleWidth, markIndex)
                val grayLine = View(context)
                val grayParams = FrameLayout.LayoutParams(dp2px(1f), dp2px(6f))
                grayParams.gravity = Gravity.BOTTOM
                grayParams.leftMargin = markLeft
                grayParams.bottomMargin = dp2px(15f)
                if (markIndex >= 40) {
                    grayLine.setBackgroundResource(R.color.quick_select_line_margin_color)
                } else {
                    grayLine.setBackgroundResource(R.color.quick_select_line_color)
                }
                fl_short_margin_rule_container.addView(grayLine, grayParams)

            }
        }
        sv_short_margin_rule.scrollTo(0, 0)
        var selectBefore = 0
        sv_short_margin_rule.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrollStateChanged(view: ObservableScrollView, scrollState: Int) {
                if (scrollState == 0) {
                    val currentX = sv_short_margin_rule.scrollX
                    // closest tick to the current scroll offset
                    val min = availablePoint.entries.iterator().let {
                        var tempMin = if (it.hasNext()) it.next() else null
                        tempMin?.run {
                            var mindiff = Math.abs(key - currentX)
                            while (it.hasNext()) {
                                val entry = it.next()
                                val diff = Math.abs(entry.key - currentX)
                                if (mindiff > diff) {
                                    mindiff = diff
                                    tempMin = entry
                                }
                            }

                        }
                        tempMin
                    }
                    min?.let {
                        // Snaps against the merged list, so the ruler rests only on ticks where
                        // the cash or margin quantity changes.
                        val currentPoint = findPosition((it.key / scaleWidth), list, swipeRight)

                        if (visibility == View.VISIBLE) {
                            if (currentPoint == selectBefore) callback(currentPoint) else {
                                callback(min.key / scaleWidth)
                                selectBefore = currentPoint
                            }
                            if (min.key / scaleWidth == largestPlace + 40) {
                                val maxBpView = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
                                maxBpView.visibility = View.VISIBLE
                            }
                        }
                        sv_short_margin_rule.smoothScrollTo(currentPoint * scaleWidth, 0)
                    }
                }
            }

            override fun onScroll(view: ObservableScrollView, isTouchScroll: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
                availablePoint.keys.firstOrNull {
                    val min = Math.min(l, oldl)
                    val max = Math.max(l, oldl)
                    min <= it && max >= it
                }?.run {
                    VibratorUtil.vibrate()
                    val place = availablePoint[this]
                    if (place != null && visibility == View.VISIBLE) {
                        val maxBpView = fl_short_margin_rule_container.findViewWithTag<TextView>("maxbp")
                        maxBpView.visibility = View.GONE
                        callback(place)
                    }

                    val selectPoint = availablePoint[this] ?: 1

                    if (selectPoint % 10 == 0) {
                        setSelectLabel(labels[selectPoint / 10])
                        // The centre label uses the margin colour from tick 40 on and the main
                        // text colour below it.
                        if (selectPoint >= 40) {
                            tv_short_margin_rule_select.setTextColor(getCompatColor(R.color.quick_select_line_margin_color))
                        } else {
                            tv_short_margin_rule_select.setTextColor(getCompatColor(R.color.base_main_text))
                        }
                    } else {
                        setSelectLabel("")
                    }
                    swipeRight = l > oldl
                }
            }

        })
        // Starts with the first label in the centre, as the cash ruler does.
        setSelectLabel(labels[0])
    }

    /**
     * Moves a label into the centre text. The ruler copy of the label currently in the centre is
     * made visible again, and the ruler copy of label is hidden. A label with no entry in
     * labelPoint hides nothing and only restores the previous one.
     */
    private fun setSelectLabel(label: String) {
        val find = labelPoint[tv_short_margin_rule_select.text.toString()]
        find?.visibility = View.VISIBLE
        labelPoint[label]?.visibility = View.GONE
        tv_short_margin_rule_select.text = label
    }

    /**
     * Snaps target to an entry of the ascending list datas. An exact match is returned unchanged;
     * otherwise it returns the first larger entry when swiping right, or the entry before it when
     * swiping left. A target past every entry gets the last one, so [0, 14, 27] with 35 gives 27.
     * datas must not be empty, because last() throws on an empty list; both get*Datas helpers
     * always add a first element.
     */
    private fun findPosition(target: Int, datas: ArrayList<Int>, swipeRight: Boolean): Int {
        for (pos in 0 until datas.size) {
            when {
                target == datas[pos] -> return target
                swipeRight -> if (target < datas[pos]) return datas[pos]
                else -> if (target < datas[pos]) return datas[pos - 1]
            }
        }
        return datas.last()
    }

    /**
     * Lists the ticks 0–40 at which the quantity for tick/40 of quantity changes, always starting
     * with 0; HK rounds down to whole lots first. Example (non-HK): quantity 3.0 gives 13 * 3 / 40
     * = 0.975, still 0, and the list is [0, 14, 27, 40]. A quantity of 0 gives just [0].
     */
    private fun getCashDatas(quantity: Double, isHK: Boolean, lotSize: Int): ArrayList<Int> {
        val listCash = ArrayList<Int>()
        var preQuantity = 0
        listCash.add(0)
        for (percent in 0..40) {
            val nowQuantity = if (isHK) (percent / 40.0 * quantity / lotSize).toInt() * lotSize else (percent / 40.0 * quantity).toInt()
            // Percent 0 always yields 0, which equals the starting preQuantity, so 0 is not added
            // twice.
            if (nowQuantity != preQuantity) {
                preQuantity = nowQuantity
                listCash.add(percent)
            }
        }
        return listCash
    }

    /**
     * Lists the places from start to end at which the margin quantity changes, always beginning
     * with start; if start exceeds end the list is just [start]. Non-HK quantity is perQuantity
     * times the steps past start, so perQuantity 0.5 with start 0 and end 4 gives [0, 2, 4].
     */
    private fun getMarginDatas(perQuantity: Double, start: Int, end: Int, isHK: Boolean, lotSize: Int, cashQuantity: Double): ArrayList<Int> {
        val listMargin = ArrayList<Int>()
        var preQuantity = 0
        listMargin.add(start)
        if (start <= end) {
            for (percent in start..end) {
                if (isHK) {
                    // HK counts whole lots in the cash remainder plus the margin steps, so a place
                    // is recorded only when one more lot fits. Example: cashQuantity 250, lotSize
                    // 100, perQuantity 30 give lotCash 200; step 1 gives 80, which is 0 lots, and
                    // step 2 gives 110, which is 1 lot, so start + 2 is added.
                    val step = percent - start
                    // cash quantity rounded down to whole lots
                    val lotCash = ((cashQuantity / lotSize).toInt() * lotSize).toDouble()
                    if (((cashQuantity.toInt() + (perQuantity * step).toInt() - lotCash) / lotSize).toInt() * lotSize != preQuantity) {
                        preQuantity = ((cashQuantity.toInt() + (perQuantity * step).toInt() - lotCash) / lotSize).toInt() * lotSize
                        listMargin.add(percent)
                    }
                } else {
                    // Truncation means a place is added only when the running quantity reaches the
                    // next whole unit.
                    val nowQuantity = (perQuantity * (percent - start)).toInt()
                    if (nowQuantity != preQuantity) {
                        preQuantity = nowQuantity
                        listMargin.add(percent)
                    }
                }
            }
        }
        return listMargin
    }

}
