/*
 * Collects a market order's quantity, in shares, contracts or Hong Kong lots, and turns it into a
 * MarketOrder with a running cost estimate. The chained setters configure option, HK, direction,
 * modify and close modes; initUI reads baseOrder and closeQuantity once, so those two take effect
 * only if set before it runs. Price, holding and asset data arrive later through the update*
 * overrides, and the first stock or option detail picks the price filter and recomputes the
 * estimate. switchOrientation re-themes the views for buy or sell, reattaches the keyboard,
 * notifies the host activity and primaryOrderCallback, then refreshes the estimate. buildOrder
 * reads the quantity field and the current price, and returns null when a detail or a positive
 * quantity is missing.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.app.Activity
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.LongPressUtil
import com.quaroza.tigertradeintl.app.utils.getColorStateList
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExpirationView
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView

class MarketOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {
    override fun getLayoutResId(): Int = R.layout.fragment_market_order

    // Null before the view exists (updates can arrive first), so the safe calls below skip then.
    private fun <T> findViewById(id: Int): T = view?.findViewById<View>(id) as T

    /**
     * Switches every price calculation to optionDetail, where one contract is priced as 100 times
     * the option's latestPrice.
     */
    private var isOption = false
    /**
     * Starts as BUY and is overwritten by setOrientation, closeOrder, a modified order's own
     * orientation or the direction toggle.
     */
    private var orientation = OrderOrientation.BUY
    /**
     * Holds DAY or GTC; it is set from a modified order or from switchExpiration (index 0 gives
     * DAY, anything else gives GTC).
     */
    private var validTime = OrderValidTime.DAY
    private var isHK = false

    /**
     * Only its digitsAfterDot is read here, and it is passed to updateEstCost. It is replaced
     * once, when the first stock or option detail arrives.
     */
    private var inputFilter: DecimalDigitsEditFilter =
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    /**
     * Cached by updateESTCost so that buildOrder can copy the latest figure into the MarketOrder.
     */
    private var estCostWithCommission = 0.0
    /**
     * Non-zero only in modify mode. For options it is stored as contracts times 100, so it counts
     * shares rather than contracts.
     */
    private var originalQuantity = 0
    /**
     * Recomputed in buildOrder and on the omnibus quick-select path as originalQuantity times a
     * per-share price, rounded to two decimals.
     */
    private var originalCost = 0.0

    private var stockDetail: StockDetail? = null
    private var optionDetail: OptionDetail? = null
    private var holding: Holding? = null
    private var omnibusAsset: OmnibusAsset? = null

    /**
     * A non-null value means modify mode: the direction toggle is never wired, and the direction
     * text keeps its neutral colour.
     */
    private var baseOrder: MarketOrder? = null
    /**
     * A value above zero pre-fills the quantity field in initUI when no order is being modified.
     */
    private var closeQuantity = 0

    /**
     * Receives true for BUY and false for SELL on every switchOrientation, including the first
     * call from initUI.
     */
    private var primaryOrderCallback: ((Boolean) -> Unit)? = null

    /**
     * When true, switchOrientation hides the expiration picker, so validTime stays at its current
     * value.
     */
    private var availableTimeOnlyDay = false

    /**
     * Each configuration setter returns this so calls can be chained on a new instance.
     */
    fun isOption(isOption: Boolean): MarketOrderFragment {
        this.isOption = isOption
        return this
    }

    fun setOrientation(orientation: OrderOrientation): MarketOrderFragment {
        this.orientation = orientation
        return this
    }

    /**
     * Null or any BaseOrder that is not a MarketOrder is ignored, and any earlier value is kept.
     */
    fun modifyOrder(baseOrder: BaseOrder?): MarketOrderFragment {
        if (baseOrder is MarketOrder) {
            this.baseOrder = baseOrder
        }
        return this
    }

    /**
     * A closeQuantity of zero or below changes nothing, including the orientation. Otherwise
     * closeToBuy=true selects BUY and false selects SELL.
     */
    fun closeOrder(closeToBuy: Boolean, closeQuantity: Int): MarketOrderFragment {
        closeQuantity.let {
            if (it > 0) {
                orientation = if (closeToBuy) OrderOrientation.BUY else OrderOrientation.SELL
                this.closeQuantity = closeQuantity
            }
        }

        return this
    }

    fun isHK(isHK: Boolean): MarketOrderFragment {
        this.isHK = isHK
        return this
    }

    fun isAvailableTimeOnlyDay(availableTimeOnlyDay: Boolean): MarketOrderFragment {
        this.availableTimeOnlyDay = availableTimeOnlyDay
        return this
    }

    override fun initUI() {
        val tvDirection = findViewById<TextView>(R.id.tv_market_order_direction).apply {
            isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edt_market_order).apply {
            // Every text change recomputes the estimate. This includes setText calls from the
            // buttons, quick select, clearing and prefill.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    updateESTCost()
                }
            })
        }

        findViewById<ImageView>(R.id.iv_market_order_minus).let {
            it.setOnClickListener {
                // The step is the HK lot size, with 1 used when HKLotSize is null; for non-HK
                // orders the step is 1.
                val step: Int = if (isHK) 1.let { stockDetail?.HKLotSize ?: 1 } else 1
                val quantityInput = findViewById<EditText>(R.id.edt_market_order).let {
                    NumberUtil.parseLong(it.text.toString())
                }
                // Steps down only while the value stays above the step; otherwise it drops to
                // MIN_COUNT. With lot 100, an input of 100 becomes 0 and 250 becomes 150.
                var quantity = if (quantityInput > MIN_COUNT + step)
                    quantityInput - step.toLong()
                else MIN_COUNT

                // Floors the result to a whole number of lots, so 150 with lot 100 becomes 100.
                if (isHK) quantity = (quantity / step).toInt() * step.toLong()

                findViewById<EditText>(R.id.edt_market_order).setText(quantity.toString())
                findViewById<EditText>(R.id.edt_market_order).let {
                    it.moveSelectionToLast()
                }
                // Hides any open quick-select panel, because its suggestion no longer matches the
                // edited quantity.
                findViewById<ShortMarginRuleView>(R.id.rule_market_order).dismiss()
            }
        }
        findViewById<ImageView>(R.id.iv_market_order_plus).let {
            it.setOnClickListener {
                val step: Int = if (isHK) 1.let { stockDetail?.HKLotSize ?: 1 } else 1
                val quantityInput = findViewById<EditText>(R.id.edt_market_order).let {
                    NumberUtil.parseLong(it.text.toString())
                }
                // Clamped at MAX_COUNT. With lot 100, 250 becomes 350 and is then floored to 300
                // below.
                var quantity = if (quantityInput < MAX_COUNT - step)
                    quantityInput + step.toLong()
                else MAX_COUNT

                if (isHK) quantity = (quantity / step).toInt() * step.toLong()

                findViewById<EditText>(R.id.edt_market_order).setText(quantity.toString())
                findViewById<EditText>(R.id.edt_market_order).let {
                    it.moveSelectionToLast()
                }
                findViewById<ShortMarginRuleView>(R.id.rule_market_order).dismiss()
            }
        }

        LongPressUtil.registerRepeatedEvent(findViewById<ImageView>(R.id.iv_market_order_minus))
        LongPressUtil.registerRepeatedEvent(findViewById<ImageView>(R.id.iv_market_order_plus))
        // 点击QuickSelect
        findViewById<TextView>(R.id.tv_market_order_quick_select).setOnClickListener {
            // Tapping again while the panel is shown only closes it.
            if (findViewById<ShortMarginRuleView>(R.id.rule_market_order).visibility == View.VISIBLE) {
                findViewById<ShortMarginRuleView>(R.id.rule_market_order).dismiss()
            } else {
                // Options use the per-contract price, so 1.5 becomes 150.0. Stocks use
                // hourTradingPriceText in pre- or post-market and latestPriceText otherwise, and
                // 0.0 when no detail has arrived.
                val latestPrice: Double = if (isOption) {
                    optionDetail?.latestPrice?.times(100.0) ?: 0.0
                } else {
                    stockDetail?.let {
                        when {
                            it.isPostMarket -> {
                                NumberUtil.parseDouble(it.hourTradingPriceText)
                            }
                            it.isPreMarket -> {
                                NumberUtil.parseDouble(it.hourTradingPriceText)
                            }
                            else -> {
                                NumberUtil.parseDouble(it.latestPriceText)
                            }
                        }
                    } ?: 0.0
                }

                // Buying uses TradeModel.totalAssets unless AuthModel.isMarsco() is true, in which
                // case it uses omnibusAsset. If the needed value is null, nothing is shown, but
                // the event below is still logged.
                if (orientation == OrderOrientation.BUY) {
                    if (!AuthModel.isMarsco()) {
                        TradeModel.totalAssets?.let {
                            // 先清空
                            findViewById<EditText>(R.id.edt_market_order).clearFocus()
                            (findViewById<EditText>(R.id.edt_market_order)).hideKeyboard()
                            // The field is emptied before the panel opens. The panel's callback
                            // writes the chosen quantity back, which fires the text watcher.
                            findViewById<EditText>(R.id.edt_market_order).setText("")

                            findViewById<ShortMarginRuleView>(R.id.rule_market_order).showRuleForBuy(
                                    stockDetail?.symbol ?: "",
                                    it,
                                    latestPrice,
                                    isOption,
                                    isHK,
                                    stockDetail?.HKLotSize ?: 1
                            ) { quantity ->
                                findViewById<EditText>(R.id.edt_market_order)?.setText(quantity.toString())
                            }
                        }
                    } else {
                        omnibusAsset?.let { omnibusAsset ->
                            findViewById<EditText>(R.id.edt_market_order).clearFocus()
                            (findViewById<EditText>(R.id.edt_market_order)).hideKeyboard()
                            findViewById<EditText>(R.id.edt_market_order).setText("")

                            // latestPrice is divided back by 100 for options because
                            // originalQuantity already counts shares. For example, a 1.5 option
                            // gives 150/100 = 1.5, and 1.5 × 200 = 300.00.
                            originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital((if (isOption) latestPrice / 100.0 else latestPrice) * originalQuantity))

                            findViewById<ShortMarginRuleView>(R.id.rule_market_order).showRuleForBuy(
                                    stockDetail?.symbol ?: "",
                                    omnibusAsset,
                                    latestPrice,
                                    originalCost,
                                    false,
                                    isOption
                            ) { quantity ->
                                findViewById<EditText>(R.id.edt_market_order)?.setText(quantity.toString())
                            }
                        }
                    }
                } else {
                    // Selling offers quantities from holding.positionInteger, or 0 before any
                    // holding arrives, stepped by the HK lot size.
                    findViewById<EditText>(R.id.edt_market_order).clearFocus()
                    (findViewById<EditText>(R.id.edt_market_order)).hideKeyboard()
                    findViewById<EditText>(R.id.edt_market_order).setText("")

                    findViewById<ShortMarginRuleView>(R.id.rule_market_order).showRuleForSell(
                            holding?.positionInteger ?: 0,
                            isHK,
                            stockDetail?.HKLotSize ?: 1
                    ) { quantity ->
                        findViewById<EditText>(R.id.edt_market_order)?.setText(quantity.toString())
                    }
                }
            }

            // Logged on every quick-select tap, whichever branch ran.
            FirebaseAnalyticsModel.logEvent("trade_qs")
        }

        // In modify mode the order's own orientation and validTime replace anything given to the
        // setters. The direction underline is hidden and no toggle listener is set.
        if (baseOrder != null) {
            baseOrder?.let {
                orientation = it.orientation
                validTime = it.validTime
                // An option order of 3 contracts stores 300 here, while the field shows 3.
                originalQuantity = if (isOption) it.quantity * 100 else it.quantity
                findViewById<EditText>(R.id.edt_market_order).setText(it.quantity.toString())
                findViewById<EditText>(R.id.edt_market_order).let {
                    it.moveSelectionToLast()
                }
                findViewById<View>(R.id.line_market_order_direction).visibility = View.GONE
                findViewById<TextView>(R.id.tv_market_order_direction).setTextColor(getCompatColor(R.color.base_main_text))
            }
        } else {
            // Without a modified order, a close quantity only pre-fills the field; orientation was
            // already set by closeOrder.
            if (closeQuantity > 0) {
                findViewById<EditText>(R.id.edt_market_order).setText(closeQuantity.toString())
                findViewById<EditText>(R.id.edt_market_order).let {
                    it.moveSelectionToLast()
                }
            }

            // Each tap flips between BUY and SELL and clears the quantity, because a quantity
            // entered for one side is not carried over.
            tvDirection.setOnClickListener {
                orientation = if (orientation == OrderOrientation.BUY) {
                    OrderOrientation.SELL
                } else OrderOrientation.BUY

                findViewById<EditText>(R.id.edt_market_order).clearFocus()
                (findViewById<EditText>(R.id.edt_market_order)).hideKeyboard()
                findViewById<EditText>(R.id.edt_market_order).setText("")

                findViewById<ShortMarginRuleView>(R.id.rule_market_order).dismiss()

                // 切换State
                switchOrientation()
                FirebaseAnalyticsModel.logEvent("trade_action")
            }
        }

        // 切换State
        switchOrientation()

        // 预估成本/预估净收回
        findViewById<TextView>(R.id.tv_market_order_est_cost).setOnClickListener {
            // The host activity is captured at tap time and used inside the checkLotSize callback.
            val currentActivity = activity

            val quantity = (NumberUtil.parseInt(findViewById<EditText>(R.id.edt_market_order).text.toString()))

            // On failure the field is cleared; on success the estimate is recomputed from the same
            // inputs as updateESTCost.
            checkLotSize(context!!,
                    isHK, quantity, stockDetail?.HKLotSize ?: 1)
            { success ->
                if (success) {
                    val latestPrice = stockDetail?.let {
                        when {
                            it.isPostMarket -> {
                                it.hourTradingPriceText
                            }
                            it.isPreMarket -> {
                                it.hourTradingPriceText
                            }
                            else -> {
                                it.latestPriceText
                            }
                        }
                    } ?: null

                    // This uses the same formula as updateESTCost. Option, non-isMarsco, 1.20 × 2
                    // contracts: (0.7429 + 120) × 2 = 241.4858. HK, 10.0 × 500: 10 × 1.002297 ×
                    // 500 + 0.5 = 5011.985. Stock at "25.00" × 10, non-isMarsco: 25.000119 × 10 =
                    // 250.00119.
                    val estCostWithCommission = when {
                        isOption -> {
                            if (AuthModel.isMarsco()) {
                                (0.2938 + 100 * (optionDetail?.latestPrice
                                        ?: 0.0)) * quantity
                            } else {
                                (0.7429 + 100 * (optionDetail?.latestPrice
                                        ?: 0.0)) * quantity
                            }
                        }
                        isHK -> {
                            (stockDetail?.latestPrice ?: 0.0) * 1.002297 * quantity + 0.5
                        }
                        else -> {
                            (if (AuthModel.isMarsco()) {
                                (0.0 + NumberUtil.parseDouble(latestPrice ?: "0.0"))
                            } else {
                                (0.000119 + NumberUtil.parseDouble(latestPrice ?: "0.0"))
                            }) * quantity
                        }
                    }

                    // Each when calls showOrderReferenceDialog on the matching host type. The
                    // first when checks the basic and advanced types, the second the OB variants,
                    // and any other host gets no dialog.
                    when (currentActivity) {
                        is PlaceBasicOrderActivity -> {
                            // Passes the buy flag, a freshly built order, margin and short flags
                            // derived from the estimate and holding, and isHK.
                            currentActivity.showOrderReferenceDialog(orientation == OrderOrientation.BUY,
                                    buildOrder(),
                                    isMargin(estCostWithCommission, orientation, isHK),
                                    isShort(holding, orientation, quantity),
                                    isHK)
                        }
                        is PlaceAdvancedOrderActivity -> {
                            currentActivity.showOrderReferenceDialog(orientation == OrderOrientation.BUY,
                                    buildOrder(),
                                    isMargin(estCostWithCommission, orientation, isHK),
                                    isShort(holding, orientation, quantity),
                                    isHK)
                        }
                    }
                    when (currentActivity) {
                        is PlaceOBBasicOrderActivity -> {
                            currentActivity.showOrderReferenceDialog(orientation == OrderOrientation.BUY,
                                    buildOrder(),
                                    isMargin(estCostWithCommission, orientation, isHK),
                                    isShort(holding, orientation, quantity),
                                    isHK)
                        }
                        is PlaceOBAdvancedOrderActivity -> {
                            currentActivity.showOrderReferenceDialog(orientation == OrderOrientation.BUY,
                                    buildOrder(),
                                    isMargin(estCostWithCommission, orientation, isHK),
                                    isShort(holding, orientation, quantity),
                                    isHK)
                        }
                    }
                } else {
                    findViewById<EditText>(R.id.edt_market_order).setText("")
                }
            }

            FirebaseAnalyticsModel.logEvent("trade_info")
        }
        // Shown only for options and never hidden again; initUI runs once per view.
        if (isOption) {
            findViewById<TextView>(R.id.tv_market_order_hundred_shares).visibility = View.VISIBLE
        }

        // initUI can run before the stock detail arrives, so the label may be formatted with an
        // empty lot size until updateStockDetail fills it.
        if (isHK) {
            findViewById<TextView>(R.id.tv_market_order_lot_size)?.run {
                text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail?.HKLotSize
                        ?: "")
            }
            findViewById<TextView>(R.id.tv_market_order_lot_size).visibility = View.VISIBLE
        }
    }

    /**
     * Called from initUI and from each direction toggle. The keyboard is reattached every time
     * because its configuration depends on the orientation.
     */
    private fun switchOrientation() {
        // 设置键盘
        setKeyboard()
        // The expiration picker's index: 0 for DAY, 1 for GTC.
        val index = if (validTime == OrderValidTime.DAY) {
            0
        } else {
            1
        }

        if (orientation == OrderOrientation.BUY) {
            findViewById<TextView>(R.id.tv_market_order_est_cost_title).apply {
                text = getCompatString(R.string.basic_order_est_cost)
            }
            findViewById<View>(R.id.line_market_order_direction).setBackgroundResource(R.drawable.place_order_line_buy)
            findViewById<TextView>(R.id.tv_market_order_quick_select).apply {
                setBackgroundResource(R.drawable.place_order_rec_buy_bg)
                setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            }
            findViewById<TextView>(R.id.tv_market_order_quick_select).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_market_order_direction).apply {
                text = getCompatString(R.string.basic_order_buy)
            }

            // In modify mode the colour set in initUI is kept, so the direction text is not tinted
            // green.
            if (baseOrder == null) {
                findViewById<TextView>(R.id.tv_market_order_direction).setTextColor(getCompatColor(R.color.base_markets_green))
            }

            if (availableTimeOnlyDay) {
                findViewById<PlaceOrderExpirationView>(R.id.expiration_market_order).visibility = View.GONE
            } else {
                // The second argument is 0 for buy here and 1 for sell in the other branch.
                // switchExpiration receives the picked index.
                findViewById<PlaceOrderExpirationView>(R.id.expiration_market_order).initView(index, 0, switchExpiration)
            }
        } else {
            findViewById<TextView>(R.id.tv_market_order_est_cost_title).apply {
                text = getCompatString(R.string.basic_order_est_credit)
            }
            findViewById<View>(R.id.line_market_order_direction).setBackgroundResource(R.drawable.place_order_line_sell)
            findViewById<TextView>(R.id.tv_market_order_quick_select).apply {
                setBackgroundResource(R.drawable.place_order_rec_sell_bg)
                setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            }
            findViewById<TextView>(R.id.tv_market_order_quick_select).apply {
                // The sell quick select appears only when a positive position is held;
                // updateHolding keeps this in sync when the holding arrives later.
                visibility = if ((holding?.positionInteger ?: 0) > 0) {
                    View.VISIBLE
                } else View.GONE
            }
            findViewById<TextView>(R.id.tv_market_order_direction).apply {
                text = getCompatString(R.string.basic_order_sell)
            }
            if (baseOrder == null) {
                findViewById<TextView>(R.id.tv_market_order_direction).setTextColor(getCompatColor(R.color.base_markets_red))
            }
            if (availableTimeOnlyDay) {
                findViewById<PlaceOrderExpirationView>(R.id.expiration_market_order).visibility = View.GONE
            } else {
                findViewById<PlaceOrderExpirationView>(R.id.expiration_market_order).initView(index, 1, switchExpiration)
            }
        }
        // Only the two basic host types are notified of the direction change.
        when (val activity = activity) {
            is PlaceBasicOrderActivity -> {
                activity.switchOrientation(orientation)
            }
            is PlaceOBBasicOrderActivity -> {
                activity.switchOrientation(orientation)
            }
        }
        primaryOrderCallback?.invoke(orientation == OrderOrientation.BUY)

        // 刷新预估费用
        updateESTCost()
    }

    /**
     * Only updates validTime and logs an event; the estimate does not depend on it, so nothing is
     * recomputed.
     */
    private val switchExpiration: (Int) -> Unit = {
        FirebaseAnalyticsModel.logEvent("mkttrade_exp")
        validTime = if (it == 0) {
            OrderValidTime.DAY
        } else OrderValidTime.GTC
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it builds a new OrderKeyboard and
     * attaches it to the quantity field, passing 3 for BUY and 2 for SELL.
     */
    private fun setKeyboard() {
        val currentActivity = activity
        if (currentActivity != null) {
            val keyboard = OrderKeyboard(activity as Activity, 3)
            keyboard.attachTo(findViewById<EditText>(R.id.edt_market_order),
                    { _, hasFocus ->
                        if (hasFocus) {
                            findViewById<ShortMarginRuleView>(R.id.rule_market_order).dismiss()
                        }
                    },
                    null,
                    if (orientation == OrderOrientation.BUY) 3 else 2,
                    showShadow = true
            )
        }
    }

    // 刷新预估费用
    private fun updateESTCost() {
        // Skipped while the view is absent. Otherwise it recomputes the cached
        // estCostWithCommission and a plain price total, and hands both to updateEstCost.
        findViewById<EditText>(R.id.edt_market_order)?.let {
            val quantity = NumberUtil.parseInt(it.text.toString())
            // The same session-dependent price text as quick select; it stays null when no stock
            // detail exists and is then parsed as "0.0".
            val latestPrice = stockDetail?.let {
                when {
                    it.isPostMarket -> {
                        it.hourTradingPriceText
                    }
                    it.isPreMarket -> {
                        it.hourTradingPriceText
                    }
                    else -> {
                        it.latestPriceText
                    }
                }
            }

            // Options add 0.2938 or 0.7429 to each contract's price depending on
            // AuthModel.isMarsco(). HK scales price × quantity by 1.002297 and adds 0.5. Other
            // stocks add 0.0 or 0.000119 per share.
            val estCostWithCommission = when {
                isOption -> {
                    if (AuthModel.isMarsco()) {
                        (0.2938 + 100 * (optionDetail?.latestPrice ?: 0.0)) * quantity
                    } else {
                        (0.7429 + 100 * (optionDetail?.latestPrice ?: 0.0)) * quantity
                    }
                }
                isHK -> {
                    (stockDetail?.latestPrice ?: 0.0) * 1.002297 * quantity + 0.5
                }
                else -> {
                    (if (AuthModel.isMarsco()) {
                        (0.0 + NumberUtil.parseDouble(latestPrice ?: "0.0"))
                    } else {
                        (0.000119 + NumberUtil.parseDouble(latestPrice ?: "0.0"))
                    }) * quantity
                }
            }
            this.estCostWithCommission = estCostWithCommission

            // Options give 1.20 × 100 × 2 = 240. HK uses the numeric latestPrice rather than the
            // session text. Other stocks parse the chosen price text.
            val estPrice = when {
                isOption -> {
                    (optionDetail?.latestPrice ?: 0.0) * 100 * quantity
                }
                isHK -> {
                    (stockDetail?.latestPrice ?: 0.0) * quantity
                }
                else -> {
                    NumberUtil.parseDouble(latestPrice ?: "0.0") * quantity
                }
            }

            val estCost = findViewById<TextView>(R.id.tv_market_order_est_cost)
            updateEstCost(estCost,
                    estCostWithCommission,
                    holding,
                    orientation,
                    quantity,
                    estPrice,
                    isHK,
                    inputFilter.digitsAfterDot
            )
        }
    }

    /**
     * Only the first detail chooses the filter: a price of 1 or more gets PRICE_INPUT_FILTER,
     * lower prices the precision filter, and HK always uses the HK filter. Later details only
     * replace the stored data, and the estimate picks them up on the next text change or direction
     * switch.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null) {
            this.stockDetail = stockDetail
            inputFilter = if (stockDetail.latestPrice >= 1) {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            } else {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }
            if (isHK) inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            updateESTCost()
        } else {
            this.stockDetail = stockDetail
        }

        // The lot-size label is refreshed on every update, so it replaces the empty text initUI
        // may have written.
        if (isHK) {
            findViewById<TextView>(R.id.tv_market_order_lot_size)?.run {
                text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail.HKLotSize)
            }
        }
    }

    /**
     * The first option detail fixes the filter and triggers a recompute; later ones are stored
     * silently.
     */
    override fun updateOptionDetail(optionDetail: OptionDetail) {
        if (this.optionDetail == null) {
            this.optionDetail = optionDetail
            inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            updateESTCost()
        } else {
            this.optionDetail = optionDetail
        }
    }

    /**
     * Always stored, because switchOrientation and quick select read it later. The view only
     * changes while SELL is active.
     */
    override fun updateHolding(holding: Holding) {
        this.holding = holding
        if (orientation == OrderOrientation.SELL) {
            findViewById<TextView>(R.id.tv_market_order_quick_select)?.run {
                visibility = if (holding.positionInteger > 0) {
                    View.VISIBLE
                } else View.GONE
            }
        }
    }

    /**
     * Kept for the omnibus branch of buy quick select, which does nothing until this arrives.
     */
    override fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {
        super.updateOmnibusAsset(omnibusAsset)
        this.omnibusAsset = omnibusAsset
    }

    /**
     * Returns null when the relevant detail is missing, the field is empty or the parsed quantity
     * is zero or negative.
     */
    override fun buildOrder(): MarketOrder? {
        if (!isOption && stockDetail == null) return null
        if (isOption && optionDetail == null) return null
        val quantityInput = findViewById<EditText>(R.id.edt_market_order).text.toString()
        if (TextUtils.isEmpty(quantityInput)) {
            return null
        }
        val quantity = NumberUtil.parseInt(quantityInput)
        if (quantity <= 0) return null
        // Options use the per-share price here, not the ×100 contract price used by quick select.
        val latestPrice = if (isOption) {
            optionDetail?.latestPrice ?: 0.0
        } else {
            stockDetail?.let {
                when {
                    it.isPostMarket -> {
                        NumberUtil.parseDouble(it.hourTradingPriceText)
                    }
                    it.isPreMarket -> {
                        NumberUtil.parseDouble(it.hourTradingPriceText)
                    }
                    else -> {
                        NumberUtil.parseDouble(it.latestPriceText)
                    }
                }
            } ?: 0.0
        }
        // The displayed estimate is read back with thousands separators removed, so "1,234.56"
        // becomes 1234.56.
        val estCost = NumberUtil.parseDouble(findViewById<TextView>(R.id.tv_market_order_est_cost).text.toString().replace(",", ""))
        // For a new order originalQuantity is 0, so this is 0.0. When modifying 2 option contracts
        // at 1.5, it is 200 × 1.5 = 300.00.
        originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(originalQuantity * latestPrice))

        return if (isOption) {
            // The option symbol is passed in both leading positions, where stock orders pass
            // symbol and nameCN.
            MarketOrder(
                    optionDetail!!.symbol,
                    optionDetail!!.symbol,
                    OrderType.MKT,
                    orientation,
                    quantity,
                    validTime,
                    estCost,
                    isOption = true,
                    expiry = optionDetail!!.expiry,
                    strike = optionDetail!!.strike,
                    right = optionDetail!!.right.value,
                    estCostWithCommission = estCostWithCommission,
                    originalPrice = latestPrice,
                    originalCost = originalCost
            )
        } else {
            MarketOrder(
                    stockDetail!!.symbol,
                    stockDetail!!.nameCN,
                    OrderType.MKT,
                    orientation,
                    quantity,
                    validTime,
                    estCost,
                    estCostWithCommission = estCostWithCommission,
                    isHK = isHK,
                    originalPrice = latestPrice,
                    originalCost = originalCost
            )
        }
    }

    override fun getOrientation(): OrderOrientation = orientation

    /**
     * Emptying the field fires the text watcher, so the estimate is recomputed for the cleared
     * input.
     */
    override fun clearQuantity() {
        findViewById<EditText>(R.id.edt_market_order)?.run {
            setText("")
        }
        findViewById<ShortMarginRuleView>(R.id.rule_market_order)?.dismiss()
    }

    /**
     * The callback is stored so that each later switchOrientation reports the current side through
     * it.
     */
    override fun bindPrimaryOrderCallback(callback: (Boolean) -> Unit) {
        super.bindPrimaryOrderCallback(callback)
        primaryOrderCallback = callback
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()

        // The guide waits until the main queue is idle, after the views have been laid out.
        // Returning false removes the handler, so it runs once. Each notice opens the next one
        // from its completion lambda.
        Looper.myQueue().addIdleHandler {
            activity?.let {
                GuideHelper.showPlaceOrderNotice1(it, findViewById<TextView>(R.id.tv_market_order_direction)) {
                    GuideHelper.showPlaceOrderNotice2(it, findViewById<LinearLayout>(R.id.ll_market_order_container)) {
                        GuideHelper.showPlaceOrderNotice3(it, findViewById<TextView>(R.id.tv_market_order_est_cost))
                    }
                }
            }

            return@addIdleHandler false
        }
    }

    /**
     * The bounds used only by the plus and minus buttons; typed or quick-selected values are not
     * clamped here.
     */
    companion object {
        private const val MAX_COUNT: Long = 1000000000
        private const val MIN_COUNT: Long = 0
    }
}
