/*
 * Drives a stop order entry screen: a trigger price field and a quantity field, each with
 * minus/plus buttons, feed a running estimate shown in the cost label and, on request, a
 * StopLossOrder built from the current field text. The host sets flags through the chained setters
 * (isOption, isHK, setOrientation, modifyOrder and the rest). initUI reads them once while wiring
 * listeners, so they must be applied before the view is set up. Later the host pushes StockDetail,
 * OptionDetail, Holding and OmnibusAsset through the update methods, which adjust step, input
 * filter and quick-select visibility. Each direction change runs switchOrientation, which rebuilds
 * keyboards and labels, notifies the host activity and the primary-order callback, and refreshes
 * the estimate.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.LongPressUtil
import com.quaroza.tigertradeintl.app.utils.getColorStateList
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showOrderBookDialog
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import kotlinx.android.synthetic.main.fragment_stop_loss_order.*
import kotlin.math.ceil

class StopLossOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {

    var stockDetail: StockDetail? = null
    private var optionDetail: OptionDetail? = null
    private var tickSizes: List<OmnibusContract.RangeResp>? = null
    var omnibusAsset: OmnibusAsset? = null
    var holding: Holding? = null
    /**
     * Written only by updateESTCost and passed into the built order, so it reflects the field
     * values at the last text change or direction switch.
     */
    private var estCostWithCommission: Double = 0.0
    /**
     * Set from the modified order's trigger price times quantity (times 100 for options), rounded
     * to two decimals; stays 0.0 for a new order.
     */
    var originalCost: Double = 0.0
    var isOption = false
    var isHK = false
    /**
     * Increment for the trigger price minus/plus buttons. It is replaced on the first stock
     * detail, on the first option detail when AuthModel.isMarsco(), and by NumberUtil.getHKStep
     * after every price edit when isHK.
     */
    var step: Double = 0.01
    /**
     * When true, switchOrientation hides the expiration selector and validTime keeps whatever it
     * had (DAY unless a modified order set it).
     */
    private var availableTimeOnlyDay: Boolean = false
    private var symbol: String? = null

    private var primaryOrderCallback: ((isBuy: Boolean) -> Unit)? = null


    /**
     * Default BUY; may be overwritten by setOrientation or by the modified order in initUI.
     */
    private var orientation = OrderOrientation.BUY
    private var validTime = OrderValidTime.DAY

    /**
     * Non-null only when modifyOrder received a StopLossOrder; initUI then fills the fields from
     * it and the direction cannot be toggled.
     */
    private var baseOrder: StopLossOrder? = null

    /**
     * Starts with the precision filter and is swapped once detail arrives; its digitsAfterDot also
     * sets how many decimals the plus/minus buttons and the estimate print.
     */
    private var inputFilter: DecimalDigitsEditFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Index 0 from the expiration selector means DAY and any other index means GTC; the value goes
     * into the order built by buildOrder.
     */
    private var switchExpiration: (Int) -> Unit = {
        FirebaseAnalyticsModel.logEvent("stoptrade_exp")
        validTime = if (it == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_stop_loss_order
    }

    override fun initUI() {
        tv_stop_loss_order_direction!!.isFocusableInTouchMode = true
        edt_stop_loss_order_stop_trigger_price!!.filters = arrayOf(inputFilter)
        // Every trigger price edit, typed or from a button, recomputes the estimate and closes the
        // quick-select rule view, because its suggested quantities depend on the price.
        edt_stop_loss_order_stop_trigger_price!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
                rule_stop_loss_order!!.dismiss()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Steps the price down by step and clamps to 0.0 once the result would not stay above one
        // step. For HK the result is floored to a multiple of step, with 1e-9 absorbing floating
        // error. With step 0.05, 10.03 becomes 9.98 and then 9.95.
        iv_stop_loss_order_stop_trigger_minus!!.setOnClickListener {
            var price = NumberUtil.parseDouble(edt_stop_loss_order_stop_trigger_price!!.text.toString())
            price = if (price > 0 + step) price - step else 0.0
            if (isHK) {
                price = (price / step + 1e-9).toInt() * step
            }
            edt_stop_loss_order_stop_trigger_price!!.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_stop_loss_order_stop_trigger_price!!.moveSelectionToLast()
        }
        // Steps up and clamps at MAX_PRICE. For HK the result is rounded up to a multiple of step,
        // so with step 0.05, 10.03 becomes 10.08 and then 10.10.
        iv_stop_loss_order_stop_trigger_plus!!.setOnClickListener {
            var price = NumberUtil.parseDouble(edt_stop_loss_order_stop_trigger_price!!.text.toString())
            price = if (price < MAX_PRICE - step) price + step else MAX_PRICE

            if (isHK) {
                price = ceil(price / step - 1e-9) * step
            }
            edt_stop_loss_order_stop_trigger_price!!.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_stop_loss_order_stop_trigger_price!!.moveSelectionToLast()
        }
        // Holding either button repeats its click, so the step logic above may run many times per
        // press.
        LongPressUtil.registerRepeatedEvent(iv_stop_loss_order_stop_trigger_minus)
        LongPressUtil.registerRepeatedEvent(iv_stop_loss_order_stop_trigger_plus)

        edt_stop_loss_order_quantity!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Moves by one HK lot (hkLotSize from stockDetail, 1 if unknown), or by 1 otherwise, and
        // clamps to MIN_COUNT when the value is not above one step. HK results are floored to a
        // lot multiple by integer division: with lot 500, 1200 gives 700 and then 500.
        iv_stop_loss_order_quantity_minus!!.setOnClickListener {
            val tStep = if (isHK) {
                stockDetail?.hkLotSize ?: 1
            } else {
                1
            }
            var quantity = NumberUtil.parseLong(edt_stop_loss_order_quantity!!.text.toString())
            quantity = if (quantity > MIN_COUNT + tStep) quantity - tStep else MIN_COUNT
            if (isHK) {
                quantity = ((quantity / tStep).toInt() * tStep).toLong()
            }
            edt_stop_loss_order_quantity!!.setText(quantity.toString())
            edt_stop_loss_order_quantity!!.moveSelectionToLast()
            rule_stop_loss_order!!.dismiss()
        }
        // Same stepping upward with MAX_COUNT as the ceiling. The lot flooring also applies, so
        // with lot 500, 1200 gives 1700 and then 1500.
        iv_stop_loss_order_quantity_plus!!.setOnClickListener {
            val tStep = if (isHK) {
                stockDetail?.hkLotSize ?: 1
            } else {
                1
            }
            var quantity = NumberUtil.parseLong(edt_stop_loss_order_quantity!!.text.toString())
            quantity = if (quantity < MAX_COUNT - tStep) quantity + tStep else MAX_COUNT
            if (isHK) {
                quantity = ((quantity / tStep).toInt() * tStep).toLong()
            }
            edt_stop_loss_order_quantity!!.setText(quantity.toString())
            edt_stop_loss_order_quantity!!.moveSelectionToLast()
            rule_stop_loss_order!!.dismiss()
        }
        LongPressUtil.registerRepeatedEvent(iv_stop_loss_order_quantity_minus)
        LongPressUtil.registerRepeatedEvent(iv_stop_loss_order_quantity_plus)
        // Toggles the quick-select rule view. Opening it clears and unfocuses the quantity field,
        // then lets the rule view write the chosen quantity back. Options pass the price times 100
        // to match the per-contract figure used in the estimates.
        tv_stop_loss_order_quick_select!!.setOnClickListener {
            if (rule_stop_loss_order!!.visibility == View.VISIBLE) {
                rule_stop_loss_order!!.dismiss()
            } else {
                var price = NumberUtil.parseDouble(edt_stop_loss_order_stop_trigger_price!!.text.toString())
                if (isOption) {
                    price *= 100
                }
                if (orientation == OrderOrientation.BUY) {
                    // Non-Marsco buys size against TradeModel.totalAssets, and Marsco buys against
                    // omnibusAsset plus originalCost. If the needed value is null, the tap only
                    // logs the event.
                    if (!AuthModel.isMarsco()) {
                        TradeModel.totalAssets?.let { totalAssets ->
                            edt_stop_loss_order_quantity!!.clearFocus()
                            edt_stop_loss_order_quantity!!.hideKeyboard()
                            edt_stop_loss_order_quantity!!.setText("")
                            rule_stop_loss_order!!.showRuleForBuy(symbol ?: "", totalAssets, price, isOption, isHK, stockDetail?.hkLotSize ?: 1) {
                                edt_stop_loss_order_quantity?.setText(it.toString())
                            }
                        }
                    } else {
                        omnibusAsset?.let { asset ->
                            edt_stop_loss_order_quantity!!.clearFocus()
                            edt_stop_loss_order_quantity!!.hideKeyboard()
                            edt_stop_loss_order_quantity!!.setText("")
                            rule_stop_loss_order!!.showRuleForBuy(symbol ?: "", asset, price, originalCost, false, isOption) {
                                edt_stop_loss_order_quantity?.setText(it.toString())
                            }
                        }
                    }
                } else {
                    edt_stop_loss_order_quantity!!.clearFocus()
                    edt_stop_loss_order_quantity!!.hideKeyboard()
                    edt_stop_loss_order_quantity!!.setText("")
                    // Sells size against the held position, which is 0 when no holding has
                    // arrived.
                    rule_stop_loss_order!!.showRuleForSell(holding?.positionInteger?.toInt() ?: 0, isHK, stockDetail?.hkLotSize ?: 1) {
                        edt_stop_loss_order_quantity?.setText(it.toString())
                    }
                }
            }
            FirebaseAnalyticsModel.logEvent("trade_qs")
        }

        //bind data
        baseOrder?.let {
            // Modifying an existing order: direction and validity come from it, and no click
            // listener is set on the direction label, so the side stays fixed.
            orientation = it.orientation
            validTime = it.validTime
            if (isOption) {
                // originalCost is the old order's notional: an option with aux 2.5 and quantity 3
                // gives 750.00. Formatting through decimalTwoDigital and parsing back rounds it to
                // two decimals.
                originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(it.auxPrice * it.quantity * 100))
            } else {
                originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(it.auxPrice * it.quantity))
            }
            edt_stop_loss_order_stop_trigger_price!!.setText(NumberUtil.formatPrice(it.auxPrice, false))
            edt_stop_loss_order_stop_trigger_price!!.moveSelectionToLast()
            edt_stop_loss_order_quantity!!.setText(it.quantity.toString())

            line_stop_loss_order_direction!!.visibility = View.GONE
            tv_stop_loss_order_direction!!.setTextColor(getCompatColor(R.color.base_main_text))

            // Attached orders keep the parent's quantity, so the controls are hidden and the field
            // is disabled.
            if (it.isAttachOrder) {
                ll_stop_loss_order_quantity_control!!.visibility = View.GONE
                edt_stop_loss_order_quantity!!.isEnabled = false
            }
        } ?: run {
            // New orders only: tapping the label flips BUY/SELL and wipes the quantity and rule
            // view, since a quantity chosen for one side may not suit the other. It then reapplies
            // all side-dependent UI.
            tv_stop_loss_order_direction!!.setOnClickListener {
                orientation = if (orientation == OrderOrientation.BUY) OrderOrientation.SELL else OrderOrientation.BUY
                edt_stop_loss_order_quantity!!.clearFocus()
                edt_stop_loss_order_quantity!!.hideKeyboard()
                edt_stop_loss_order_quantity!!.setText("")
                rule_stop_loss_order!!.dismiss()
                switchOrientation()
                FirebaseAnalyticsModel.logEvent("trade_action")
            }
        }

        // Runs once on setup so keyboards, labels, expiration and host activity reflect the
        // initial orientation.
        switchOrientation()

        // Checks the price against tick size, then the quantity against lot size, before showing
        // the host's reference dialog; a failed check clears the offending field instead. The
        // estimate is recomputed here with the same formulas as updateESTCost rather than read
        // from estCostWithCommission.
        tv_stop_loss_order_est_cost!!.setOnClickListener {
            val auxPrice = NumberUtil.parseDouble(edt_stop_loss_order_stop_trigger_price!!.text.toString())
            // Captured before the asynchronous checks, so the callbacks test this reference.
            val activity = activity
            val quantity = NumberUtil.parseInt(edt_stop_loss_order_quantity!!.text.toString())
            checkTickSize(requireContext(), isHK, auxPrice, step, stockDetail?.symbol) {
                if (it) {
                    checkLotSize(requireContext(), isHK, quantity, stockDetail?.hkLotSize ?: 1) {
                        if (it) {
                            var sum: Double
                            if (AuthModel.isMarsco()) {
                                sum = quantity * (auxPrice + 0.0)
                            } else {
                                sum = quantity * (auxPrice + 0.000119)
                            }
                            if (isOption) {
                                if (AuthModel.isMarsco()) {
                                    sum = quantity * (auxPrice * 100 + 0.2938)
                                } else {
                                    sum = quantity * (auxPrice * 100 + 0.7429)
                                }
                            }
                            if (isHK) {
                                sum = quantity * (auxPrice * 1.002297) + 0.5
                            }
                            // Only these two host activity types get the dialog; any other host
                            // gets nothing beyond the analytics event.
                            if (activity is PlaceAdvancedOrderActivity) {
                                activity.showOrderReferenceDialog(orientation == OrderOrientation.BUY, buildOrder(), isMargin(sum, orientation, isHK), isShort(holding, orientation, quantity), isHK)
                            } else if (activity is PlaceOBAdvancedOrderActivity) {
                                activity.showOrderReferenceDialog(orientation == OrderOrientation.BUY, buildOrder(), isMargin(sum, orientation, isHK), isShort(holding, orientation, quantity), isHK)
                            }
                        } else {
                            edt_stop_loss_order_quantity!!.setText("")
                        }

                    }

                } else {
                    edt_stop_loss_order_stop_trigger_price!!.setText("")
                }
            }
            FirebaseAnalyticsModel.logEvent("trade_info")
        }

        // Registered after the estimate watcher, so on each edit the estimate runs first. The HK
        // step is then recomputed from the new price and used by the next button tap.
        edt_stop_loss_order_stop_trigger_price!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    step = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        if (isOption) {
            tv_stop_loss_order_hundred_shares!!.visibility = View.VISIBLE
        }
        // Shows the lot size from stockDetail if it is already set; updateStockDetail refreshes
        // the label later.
        if (isHK) {
            tv_stop_loss_order_lot_size!!.text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail?.hkLotSize ?: "")
            tv_stop_loss_order_lot_size!!.visibility = View.VISIBLE
        }
    }

    /**
     * Buys use style 3 and sells style 2 for the order book, price and quantity keyboards. The
     * price keyboard gets two order book levels only for US stocks (neither HK nor option) with
     * either AuthModel depth permission. A key callback of 1 opens the order book dialog and
     * writes the picked price into the field, provided symbol, fragmentManager and stockDetail are
     * all set.
     */
    private fun setKeyboard() {
        activity?.let { activity ->
            val styleBook: Int
            val stylePrice: Int
            val styleQuantity: Int
            if (orientation == OrderOrientation.BUY) {
                styleBook = 3
                stylePrice = 3
                styleQuantity = 3
            } else {
                styleBook = 2
                stylePrice = 2
                styleQuantity = 2
            }
            val levelCount = if (!(isHK || isOption) && (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) {
                2
            } else {
                1
            }

            OrderKeyboard(activity, levelCount).attachTo(edt_stop_loss_order_stop_trigger_price, null, {
                if (it == 1) {
                    FirebaseAnalyticsModel.logEvent("trade_orderBook")
                    if (symbol != null && fragmentManager != null && stockDetail != null) {
                        fragmentManager!!.showOrderBookDialog(symbol!!, stockDetail!!, styleBook) {
                            edt_stop_loss_order_stop_trigger_price!!.setText(it.toString())
                        }
                    }
                }
            }, stylePrice, false, true)

            // Focusing the quantity field closes the rule view so a stale suggestion does not stay
            // open while typing.
            OrderKeyboard(activity, 3).attachTo(edt_stop_loss_order_quantity, { _, hasFocus ->
                if (hasFocus) {
                    rule_stop_loss_order!!.dismiss()
                }
            }, null, styleQuantity, false, true)
        }
    }

    /**
     * Attached orders never show quick select. Buys always show it, and sells show it only when
     * the holding's positionInteger is above zero. Runs again on every holding update.
     */
    private fun updateQuickSelectVisibility() {
        baseOrder?.let {
            if (it.isAttachOrder) {
                tv_stop_loss_order_quick_select?.visibility = View.GONE
                return
            }
        }
        if (orientation == OrderOrientation.BUY) {
            tv_stop_loss_order_quick_select?.visibility = View.VISIBLE
        } else {
            tv_stop_loss_order_quick_select?.visibility = if ((holding?.positionInteger?.toInt() ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Converts validTime to the selector index (DAY 0, GTC 1) and rebuilds everything that depends
     * on side: keyboards, cost or credit title, colors, quick select and expiration. The direction
     * text color is set only for new orders; modified orders keep the neutral color from initUI.
     * Ends by notifying the host activity and the primary-order callback, then refreshing the
     * estimate.
     */
    private fun switchOrientation() {
        setKeyboard()
        val tif = if (validTime == OrderValidTime.DAY) {
            0
        } else {
            1
        }
        if (orientation == OrderOrientation.BUY) {
            tv_stop_loss_order_est_cost_title!!.text = getCompatString(R.string.basic_order_est_cost)
            line_stop_loss_order_direction!!.setBackgroundResource(R.drawable.place_order_line_buy)
            tv_stop_loss_order_quick_select!!.setBackgroundResource(R.drawable.place_order_rec_buy_bg)
            tv_stop_loss_order_quick_select!!.setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            updateQuickSelectVisibility()
            tv_stop_loss_order_direction!!.text = getCompatString(R.string.basic_order_buy)
            if (baseOrder == null) {
                tv_stop_loss_order_direction!!.setTextColor(getCompatColor(R.color.base_markets_green))
            }
            if (availableTimeOnlyDay) {
                expiration_stop_loss_order!!.visibility = View.GONE
            } else {
                expiration_stop_loss_order!!.initView(tif, 0, switchExpiration)
            }
        } else {
            tv_stop_loss_order_est_cost_title!!.text = getCompatString(R.string.basic_order_est_credit)
            line_stop_loss_order_direction!!.setBackgroundResource(R.drawable.place_order_line_sell)
            tv_stop_loss_order_quick_select!!.setBackgroundResource(R.drawable.place_order_rec_sell_bg)
            tv_stop_loss_order_quick_select!!.setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            updateQuickSelectVisibility()
            tv_stop_loss_order_direction!!.text = getCompatString(R.string.basic_order_sell)
            if (baseOrder == null) {
                tv_stop_loss_order_direction!!.setTextColor(getCompatColor(R.color.base_markets_red))
            }
            if (availableTimeOnlyDay) {
                expiration_stop_loss_order!!.visibility = View.GONE
            } else {
                expiration_stop_loss_order!!.initView(tif, 1, switchExpiration)
            }
        }
        val activity = activity
        if (activity is PlaceAdvancedOrderActivity) {
            activity.switchOrientation(orientation)
        } else if (activity is PlaceOBAdvancedOrderActivity) {
            activity.switchOrientation(orientation)
        }
        primaryOrderCallback?.invoke(orientation == OrderOrientation.BUY)

        updateESTCost()
    }

    /**
     * Returns early while the view is not bound. Later branches overwrite earlier ones: price plus
     * a fixed per-share add-on, replaced for options by 100 times price plus an add-on, and for HK
     * by a price multiplier plus 0.5. Non-Marsco stock 100 at 10 gives 1000.0119, non-Marsco
     * option 2 at 1.5 gives 301.4858, and HK 500 at 2 gives 1002.797.
     */
    private fun updateESTCost() {
        if (edt_stop_loss_order_quantity == null) return
        val quantity = NumberUtil.parseInt(edt_stop_loss_order_quantity!!.text.toString())
        val auxPrice = NumberUtil.parseDouble(edt_stop_loss_order_stop_trigger_price!!.text.toString())
        var sum: Double
        if (AuthModel.isMarsco()) {
            sum = quantity * (auxPrice + 0.0)
        } else {
            sum = quantity * (auxPrice + 0.000119)
        }
        if (isOption) {
            if (AuthModel.isMarsco()) {
                sum = quantity * (auxPrice * 100 + 0.2938)
            } else {
                sum = quantity * (auxPrice * 100 + 0.7429)
            }
        }
        if (isHK) {
            sum = quantity * (auxPrice * 1.002297) + 0.5
        }
        estCostWithCommission = sum
        // Plain notional without add-ons, times 100 for options. Both values go to updateEstCost,
        // which writes the label that buildOrder later parses.
        val originalSum = quantity * auxPrice * if (isOption) 100 else 1
        //row1 -> estCostWithCommission
        //row2 -> orderQuantity * orderPrice
        updateEstCost(tv_stop_loss_order_est_cost, estCostWithCommission, holding, orientation, quantity, originalSum, isHK, inputFilter.digitsAfterDot)
    }


    /**
     * Only the first detail for a non-option sets step and filter: step 0.01 with
     * PRICE_INPUT_FILTER at a latest price of 1 or more, and 0.0001 with the precision filter
     * below that. HK overrides both and takes step from the typed price (0.0 if empty or
     * unparseable). Later calls just store the detail, so step changes afterwards only through the
     * HK watcher.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {

        if (this.stockDetail == null && !isOption) {
            step = if (stockDetail.latestPrice >= 1) 0.01 else 0.0001
            val price = edt_stop_loss_order_stop_trigger_price?.text?.toString()?.toDoubleOrNull()
            if (isHK) {
                step = NumberUtil.getHKStep(price
                        ?: 0.0)
            }
            inputFilter = if (stockDetail.latestPrice >= 1) DecimalDigitsEditFilter.PRICE_INPUT_FILTER else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK//Hk stock can't has others precision
            }
            edt_stop_loss_order_stop_trigger_price?.filters = arrayOf(inputFilter)
            this.stockDetail = stockDetail
            updateESTCost()
        } else {
            this.stockDetail = stockDetail
        }
        // The lot size label is refreshed on every update; ?.let covers the case where the view is
        // not bound.
        if (isHK) {
            tv_stop_loss_order_lot_size?.let {
                it.text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail.hkLotSize)
            }
        }
    }

    /**
     * The first option detail switches to PRICE_INPUT_FILTER. For Marsco, step comes from
     * getTickSize over the tick ranges set by setTickSize at the latest price, with 0.01 passed as
     * its third argument. Other accounts keep the current step.
     */
    override fun updateOptionDetail(optionDetail: OptionDetail) {
        if (this.optionDetail == null) {
            this.optionDetail = optionDetail
            inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            edt_stop_loss_order_stop_trigger_price?.filters = arrayOf(inputFilter)
            if (AuthModel.isMarsco()) {
                step = getTickSize(tickSizes, optionDetail.latestPrice, 0.01)
            }
            updateESTCost()
        } else {
            this.optionDetail = optionDetail
        }
    }

    /**
     * Sell-side quick select depends on the position, so visibility is refreshed on each holding.
     */
    override fun updateHolding(holding: Holding) {
        this.holding = holding
        updateQuickSelectVisibility()
    }

    override fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {
        super.updateOmnibusAsset(omnibusAsset)
        this.omnibusAsset = omnibusAsset
    }

    /**
     * Returns null until the matching detail is loaded and both fields hold positive numbers.
     * estCost is parsed from the label text with commas removed, so it matches what the user sees,
     * while estCostWithCommission is the raw computed figure. Options fill both name slots with
     * the option symbol plus expiry, strike and right. Stocks use symbol and nameCN with empty
     * option fields.
     */
    override fun buildOrder(): StopLossOrder? {
        if (!isOption && stockDetail == null) {
            return null
        }
        if (isOption && optionDetail == null) {
            return null
        }
        val quantityStr = edt_stop_loss_order_quantity!!.text.toString()
        if (TextUtils.isEmpty(quantityStr)) {
            return null
        }
        val priceStr = edt_stop_loss_order_stop_trigger_price!!.text.toString()
        if (TextUtils.isEmpty(priceStr)) {
            return null
        }
        val quantity = NumberUtil.parseInt(quantityStr)
        val price = NumberUtil.parseDouble(priceStr)
        if (quantity <= 0 || price <= 0) {
            return null
        }
        val estCost = NumberUtil.parseDouble(tv_stop_loss_order_est_cost!!.text.toString().replace(",", ""))
        return if (isOption) {
            StopLossOrder(optionDetail!!.symbol, optionDetail!!.symbol, OrderType.STP, orientation, quantity, validTime, estCost, true, optionDetail!!.expiry, optionDetail!!.strike, optionDetail!!.right.value, price, estCostWithCommission, isHK, price, originalCost)
        } else {
            StopLossOrder(stockDetail!!.symbol, stockDetail!!.nameCN, OrderType.STP, orientation, quantity, validTime, estCost, false, 0, "", "", price, estCostWithCommission, isHK, price, originalCost)
        }
    }

    override fun getOrientation(): OrderOrientation {
        return orientation
    }

    /**
     * Also closes the rule view, whose suggestion was tied to the cleared quantity.
     */
    override fun clearQuantity() {
        edt_stop_loss_order_quantity?.setText("")
        rule_stop_loss_order?.dismiss()
    }

    override fun clearPrice() {
        edt_stop_loss_order_stop_trigger_price?.setText("")
    }

    /**
     * Stored so switchOrientation can report each side change through it.
     */
    override fun bindPrimaryOrderCallback(callback: (isBuy: Boolean) -> Unit) {
        super.bindPrimaryOrderCallback(callback)
        this.primaryOrderCallback = callback
    }


    override fun onVisible() {
        super.onVisible()
        FirebaseAnalyticsModel.logEvent("stoptrade_page")
    }

    /**
     * The chained setters below only store values. Apply them before initUI, which reads isOption,
     * isHK, baseOrder, availableTimeOnlyDay and orientation while wiring the view.
     */
    fun isOption(isOption: Boolean): StopLossOrderFragment {
        this.isOption = isOption
        return this
    }

    fun setOrientation(orientation: OrderOrientation): StopLossOrderFragment {
        this.orientation = orientation
        return this
    }

    /**
     * Anything other than a StopLossOrder, including null, is ignored, and the fragment stays in
     * new-order mode.
     */
    fun modifyOrder(baseOrder: BaseOrder?): StopLossOrderFragment {
        if (baseOrder is StopLossOrder) {
            this.baseOrder = baseOrder
        }
        return this
    }

    fun isHK(isHK: Boolean): StopLossOrderFragment {
        this.isHK = isHK
        return this
    }

    fun setSymbol(symbol: String): StopLossOrderFragment {
        this.symbol = symbol
        return this
    }

    fun isAvailableTimeOnlyDay(availableTimeOnlyDay: Boolean): StopLossOrderFragment {
        this.availableTimeOnlyDay = availableTimeOnlyDay
        return this
    }

    /**
     * Read only by updateOptionDetail on its first call.
     */
    fun setTickSize(tickSize: List<OmnibusContract.RangeResp>?): StopLossOrderFragment {
        this.tickSizes = tickSize
        return this
    }

    /**
     * Bounds for the plus/minus buttons; the quantity minus button clamps down to MIN_COUNT.
     */
    companion object {
        private const val MAX_COUNT = 1000000000L
        private const val MIN_COUNT = 0L
        private const val MAX_PRICE = 10000000.0
        private const val MIN_PRICE = 0.0
    }
}
