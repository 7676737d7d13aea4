/*
 * Hosts the limit-order form: a price field and a quantity field, each with step buttons, plus a
 * buy/sell switch, trading-hours and expiry selectors, and a live cost estimate. The host first
 * configures the fragment through the chained setters at the bottom. initUI then reads that setup
 * to wire listeners and, when modifying an order, to prefill its fields. Quote callbacks later fix
 * the price step and input filter on their first arrival. Every edit, side switch or quote
 * recomputes the estimate through updateESTCost. buildOrder turns the current field values into a
 * LimitOrder, or into null when they are incomplete.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.LongPressUtil
import com.quaroza.tigertradeintl.app.utils.getColorStateList
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import kotlinx.android.synthetic.main.fragment_limit_order.*
import kotlin.math.ceil

/**
 * 限价单界面
 */
class LimitOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {
    /**
     * 默认下单类型
     */
    internal var orientation = OrderOrientation.BUY
    // 是否美股期权、港股
    internal var isOption = false
    /**
     * Set through isHK() before initUI. It switches the step buttons to tick and lot rounding,
     * swaps the price input filter and changes the cost formula.
     */
    internal var isHK = false
    // 期权报价
    internal var optionDetail: OptionDetail? = null
    // 股票报价
    internal var stockDetail: StockDetail? = null

    /**
     * Position for the current symbol. Its positionInteger drives whether the quick-fill button
     * shows while selling and what it fills in.
     */
    internal var holding: Holding? = null

    internal var omnibusAsset: OmnibusAsset? = null

    /**
     * Starts at the high-precision filter. updateStockDetail or updateOptionDetail replaces it on
     * the first quote, and its digitsAfterDot sets how many decimals the step buttons and
     * latest-price fill write.
     */
    internal var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    /**
     * Tick-size table given by setTickSizes. It is read only in updateOptionDetail, for the step
     * of the first option quote.
     */
    private var tickSizes: List<OmnibusContract.RangeResp>? = null

    // 价格步长
    internal var step = .01

    // 美股是否盘外
    private var outsideRth = false
    // 有效期类型
    private var validTime = OrderValidTime.DAY
    // 有效期是否只能是day
    private var availableTimeOnlyDay = false

    // 修改原订单，不可切换买卖方向
    private var baseOrder: LimitOrder? = null

    /**
     * Quantity prefilled by initUI for a close order. It stays 0 unless closeOrder received a
     * positive value, and it is ignored when modifying an order.
     */
    private var closeQuantity = 0

    // 预估成本or收入
    private var estCostWithCommission = .0
    // 原订单的成本或收入
    internal var originalCost = .0
    /**
     * Limit price of the order being modified. It is passed on only in option orders built by
     * buildOrder.
     */
    private var originalPrice = .0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_limit_order
    }

    /**
     * Runs after the view exists and depends on isOption, isHK, baseOrder, closeQuantity and
     * orientation already being set by the builder methods.
     */
    override fun initUI() {
        tv_limit_order_direction.isFocusableInTouchMode = true
        // 价格
        edt_limit_order_price.filters = arrayOf(inputFilter)
        // Any price edit hides the rule popup and recomputes the estimate. This includes text set
        // by the step buttons or by a prefill.
        edt_limit_order_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                rule_limit_order.dismiss()
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Price minus: subtracts one step but never goes below MIN_PRICE. For example, step 0.01
        // and price 0.005 give 0.0 rather than a negative value.
        iv_limit_order_price_minus.setOnClickListener {
            var price = NumberUtil.parseDouble(edt_limit_order_price.text.toString())
            price = if (price > step + MIN_PRICE) {
                price - step
            } else {
                MIN_PRICE
            }
            // HK prices are floored to a multiple of step. Step 0.05 and price 1.23 give 1.18,
            // then 23.6, then 23 times 0.05, which is 1.15. The 1e-9 keeps an exact multiple whose
            // quotient comes out just under a whole number from dropping one tick.
            if (isHK) {
                price = (price / step + 1e-9).toInt() * step
            }
            edt_limit_order_price.setText(
                NumberUtil.formatNumber(
                    price,
                    inputFilter.digitsAfterDot, inputFilter.digitsAfterDot,
                    false
                )
            )

            edt_limit_order_price.moveSelectionToLast()
        }
        // Price plus: adds one step, and once adding would pass MAX_PRICE it sets MAX_PRICE
        // exactly.
        iv_limit_order_price_plus.setOnClickListener {
            var price = NumberUtil.parseDouble(edt_limit_order_price.text.toString())
            price = if (price < MAX_PRICE - step) {
                price + step
            } else {
                MAX_PRICE
            }
            // HK prices are rounded up to the next tick. Step 0.05 and price 1.28 give 25.6, which
            // ceils to 26, so the price becomes 1.30. The 1e-9 stops an exact multiple from being
            // pushed one tick higher.
            if (isHK) {
                price = ceil(price / step - 1e-9) * step
            }
            edt_limit_order_price.setText(
                NumberUtil.formatNumber(
                    price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false
                )
            )

            edt_limit_order_price.moveSelectionToLast()
        }

        // Holding a step button repeats its click, so each repeat goes through the same clamping
        // and rounding.
        LongPressUtil.registerRepeatedEvent(iv_limit_order_price_minus)
        LongPressUtil.registerRepeatedEvent(iv_limit_order_price_plus)

        tv_limit_order_quick_select.setOnClickListener {
            // 卖出时按持仓数量快速填入
            val position = holding?.positionInteger ?: 0
            // Fills only when the side is sell and the holding is positive. On the buy side the
            // button does nothing.
            if (orientation != OrderOrientation.BUY && position > 0) {
                edt_limit_order_quantity.setText(position.toString())
                edt_limit_order_quantity.moveSelectionToLast()
            }
        }

        edt_limit_order_quantity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Quantity steps move by the HK lot size, or by 1 outside HK or when no quote is loaded
        // yet.
        iv_limit_order_quantity_minus.setOnClickListener {
            val lotSize = if (isHK) stockDetail?.HKLotSize ?: 1 else 1
            var quantity = NumberUtil.parseLong(edt_limit_order_quantity.text.toString())
            // If subtracting a lot would not leave more than MIN_COUNT, the quantity drops to 0.
            quantity = if (quantity > lotSize + MIN_COUNT) {
                quantity - lotSize
            } else {
                MIN_COUNT
            }
            // Rounds down to a whole lot. For lot 500, 1200 plus one lot is 1700, which becomes
            // 1500.
            if (isHK) {
                quantity = ((quantity / lotSize).toInt() * lotSize).toLong()
            }
            edt_limit_order_quantity.setText(quantity.toString())

            edt_limit_order_quantity.moveSelectionToLast()

            rule_limit_order.dismiss()
        }
        iv_limit_order_quantity_plus.setOnClickListener {
            val lotSize = if (isHK) stockDetail?.HKLotSize ?: 1 else 1
            var quantity = NumberUtil.parseLong(edt_limit_order_quantity.text.toString())
            // Capped at MAX_COUNT. In HK the rounding below then floors that cap to a lot
            // multiple.
            quantity = if (quantity < MAX_COUNT - lotSize) {
                quantity + lotSize
            } else {
                MAX_COUNT
            }
            if (isHK) {
                quantity = ((quantity / lotSize).toInt() * lotSize).toLong()
            }
            edt_limit_order_quantity.setText(quantity.toString())

            edt_limit_order_quantity.moveSelectionToLast()

            rule_limit_order.dismiss()
        }

        LongPressUtil.registerRepeatedEvent(iv_limit_order_quantity_minus)
        LongPressUtil.registerRepeatedEvent(iv_limit_order_quantity_plus)
        // 修改订单
        if (baseOrder != null) {
            // When modifying, side, hours and expiry come from the original order before
            // switchOrientation draws them.
            orientation = baseOrder!!.orientation
            outsideRth = baseOrder!!.outsideRth
            validTime = baseOrder!!.validTime
            // 计算当前原始成本或收入
            originalCost = if (isOption) {
                // Options multiply by 100 per contract. A limit of 1.25 on 3 contracts gives an
                // original cost of 375.00, rounded to two decimals through a string.
                NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(baseOrder!!.limitPrice * baseOrder!!.quantity * 100))
            } else {
                NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(baseOrder!!.limitPrice * baseOrder!!.quantity))
            }
            originalPrice = baseOrder!!.limitPrice

            edt_limit_order_price.setText(NumberUtil.formatPrice(baseOrder!!.limitPrice, false))
            edt_limit_order_price.moveSelectionToLast()
            edt_limit_order_quantity.setText(baseOrder!!.quantity.toString())

            // No direction listener is attached in this branch and the underline is hidden, so the
            // side of a modified order cannot be switched.
            line_limit_order_direction.isGone = true
            tv_limit_order_direction.setTextColor(getCompatColor(R.color.base_main_text))

            // 子单不可改数量
            if (baseOrder!!.isAttachOrder) {
                // Attached (child) orders keep their quantity: the step buttons are hidden and the
                // field is disabled.
                ll_limit_order_quantity_control.isGone = true
                edt_limit_order_quantity.isEnabled = false
            }
        } else {
            if (closeQuantity > 0) {
                edt_limit_order_quantity.setText(closeQuantity.toString())
            }

            // Each tap flips the side, clears the quantity and its keyboard, and redraws through
            // switchOrientation. A new side therefore starts with an empty quantity.
            tv_limit_order_direction.setOnClickListener {
                orientation = if (orientation == OrderOrientation.BUY) OrderOrientation.SELL
                else OrderOrientation.BUY

                edt_limit_order_quantity.clearFocus()
                edt_limit_order_quantity.hideKeyboard()
                edt_limit_order_quantity.setText("")

                rule_limit_order.dismiss()

                switchOrientation()

                FirebaseAnalyticsModel.logEvent("trade_action")
            }
        }

        // First draw of the side-dependent views. It also attaches both custom keyboards and
        // notifies the host of the starting side.
        switchOrientation()

        tv_limit_order_est_cost.setOnClickListener {
            // 点击预估金额时刷新
            updateESTCost()
        }
        tv_limit_order_est_cost_title.setOnClickListener(LimitOrderPriceClickListener(this))

        // Added after the first price watcher, so in HK the step is re-derived from the new price
        // after that watcher has recomputed the estimate. The next step-button press then uses the
        // tick size for the current price range.
        edt_limit_order_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    step = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
                }
            }
        })

        // Options show the per-hundred-shares note, and options and HK both hide the trading-hours
        // selector.
        if (isOption) {
            tv_limit_order_hundred_shares.isVisible = true
            execute_during_limit_order.isGone = true
        }
        if (isHK) {
            tv_limit_order_lot_size.text =
                String.format(getCompatString(R.string.basic_order_lot_size), stockDetail?.HKLotSize ?: "")
            tv_limit_order_lot_size.isVisible = true
            execute_during_limit_order.isGone = true
        }
        // 是否支持港股报价
        if (isHK && AuthModel.haveHKStokeQuoteBMP()) {
            // With HK quote permission the button keeps its layout label and fills the stock's
            // latest price. Without it, the label is replaced and options use the option quote.
            tv_limit_order_market_price.setOnClickListener {
                stockDetail?.let {
                    edt_limit_order_price.setText(NumberUtil.formatNumber(it.latestPrice, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
                    edt_limit_order_price.moveSelectionToLast()
                }
            }
        } else {
            tv_limit_order_market_price.text = getCompatString(R.string.basic_order_target_price)
            tv_limit_order_market_price.setOnClickListener {
                // 以最新价填入
                val latestPrice = if (isOption) optionDetail?.latestPrice else stockDetail?.latestPrice
                latestPrice?.let {
                    edt_limit_order_price.setText(NumberUtil.formatNumber(it, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
                    edt_limit_order_price.moveSelectionToLast()
                }
            }
        }
    }

    /**
     * 设置自定义键盘
     */
    private fun setKeyboard() {
        // Keyboard variant 2 is chosen only for US stocks (not HK, not option) when either
        // permission holds. Otherwise it is variant 1.
        activity?.let {
            // Keyboards are re-attached on every side switch so that confirmColor follows the
            // current side.
            val priceType = if (orientation == OrderOrientation.BUY) 3 else 2
            val type = if (!isHK && !isOption && (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) {
                2
            } else {
                1
            }
            // Closing the price keyboard refreshes the estimate, since typing alone may leave the
            // text view stale.
            OrderKeyboard(it, type).attachTo(edt_limit_order_price, onActionListener = {
                // 关闭价格键盘时刷新预估金额
                updateESTCost()
            }, confirmColor = priceType, showShadow = true)

            // Focusing quantity hides the rule popup. The quantity keyboard's confirm colour
            // follows the same buy/sell mapping as the price keyboard.
            OrderKeyboard(it, 3).attachTo(edt_limit_order_quantity, onFocusChangeListener = { _, isFocus ->
                if (isFocus) {
                    rule_limit_order.dismiss()
                }
            }, confirmColor = if (orientation != OrderOrientation.BUY) 2 else 3, showShadow = true)
        }
    }

    /**
     * Uses safe calls because it can run from updateHolding when the view is gone.
     */
    private fun updateQuickSelectVisibility() {
        // 子订单
        if (baseOrder?.isAttachOrder == true) {
            tv_limit_order_quick_select?.isGone = true
            return
        }

        if (orientation == OrderOrientation.BUY) {
            tv_limit_order_quick_select?.isVisible = true
        } else {
            // Selling shows quick-fill only with a positive position. A missing holding counts as
            // 0.
            tv_limit_order_quick_select?.isVisible = holding?.positionInteger ?: 0 > 0
        }
    }

    /**
     * Redraws everything side-dependent. It runs once from initUI and again on every direction
     * tap. It ends by notifying the host activity, the primary-order callback and the estimate, in
     * that order.
     */
    private fun switchOrientation() {
        // 切换时重新设置键盘
        setKeyboard()

        // Maps the stored state to selector indexes: 1 means outside regular hours, and expiry 0
        // is DAY with 1 for anything else.
        val isOutside = if (outsideRth) 1 else 0
        val expirationType = if (validTime == OrderValidTime.DAY) 0 else 1

        if (orientation == OrderOrientation.BUY) {
            // 做多
            tv_limit_order_est_cost_title.text = getCompatString(R.string.basic_order_est_cost)
            line_limit_order_direction.setBackgroundResource(R.drawable.place_order_line_buy)
            tv_limit_order_direction.text = getCompatString(R.string.basic_order_buy)
            tv_limit_order_market_price.setBackgroundResource(R.drawable.place_order_rec_buy_bg)
            tv_limit_order_market_price.setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            tv_limit_order_quick_select.setBackgroundResource(R.drawable.place_order_rec_buy_bg)
            tv_limit_order_quick_select.setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            updateQuickSelectVisibility()
            // For a new order the hours selector stays interactive with the side index. A modified
            // order shows its hours disabled.
            if (baseOrder == null) {
                tv_limit_order_direction.setTextColor(getCompatColor(R.color.base_markets_green))
                execute_during_limit_order.initView(isOutside, 0, switchExecuteDuring)
            } else {
                execute_during_limit_order.disableView(isOutside)
            }
            // When only DAY is allowed the expiry selector is hidden, so validTime keeps its
            // current value.
            if (availableTimeOnlyDay) {
                expiration_limit_order.isGone = true
            } else {
                expiration_limit_order.initView(expirationType, 0, switchExpiration)
            }
        } else {
            // 做空
            tv_limit_order_est_cost_title.text = getCompatString(R.string.basic_order_est_credit)
            line_limit_order_direction.setBackgroundResource(R.drawable.place_order_line_sell)
            tv_limit_order_direction.text = getCompatString(R.string.basic_order_sell)
            tv_limit_order_market_price.setBackgroundResource(R.drawable.place_order_rec_sell_bg)
            tv_limit_order_market_price.setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            tv_limit_order_quick_select.setBackgroundResource(R.drawable.place_order_rec_sell_bg)
            tv_limit_order_quick_select.setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            updateQuickSelectVisibility()
            if (baseOrder == null) {
                tv_limit_order_direction.setTextColor(getCompatColor(R.color.base_markets_red))
                execute_during_limit_order.initView(isOutside, 1, switchExecuteDuring)
            } else {
                execute_during_limit_order.disableView(isOutside)
            }
            if (availableTimeOnlyDay) {
                expiration_limit_order.isGone = true
            } else {
                expiration_limit_order.initView(expirationType, 1, switchExpiration)
            }
        }

        // Only these two host activity types are told about the side change. Any other host
        // receives nothing here.
        when (val activity = activity) {
            is PlaceBasicOrderActivity -> {
                activity.switchOrientation(orientation)
            }
            is PlaceOBBasicOrderActivity -> {
                activity.switchOrientation(orientation)
            }
        }

        primaryOrderCallback?.invoke(orientation == OrderOrientation.BUY)

        updateESTCost()
    }

    /**
     * Reads both fields and passes two figures plus context to updateEstCost, which fills
     * tv_limit_order_est_cost. Empty or unparsable text counts as whatever NumberUtil.parse
     * returns.
     */
    private fun updateESTCost() {
        // The synthetic view is null when the fragment's view isn't available, for example when a
        // quote arrives early.
        if (edt_limit_order_quantity == null) return
        val quantity = NumberUtil.parseInt(edt_limit_order_quantity.text.toString())
        val price = NumberUtil.parseDouble(edt_limit_order_price.text.toString())

        // The option formula charges 100 times the price plus a fixed amount per contract. For 2
        // contracts at 1.50 on the non-Marsco path, that is 2 × (150 + 0.7429) = 301.4858.
        val estCost = if (isOption) {
            if (AuthModel.isMarsco()) {
                quantity.toDouble() * (100 * price + 0.2938)
            } else {
                quantity.toDouble() * (100 * price + 0.7429)
            }
        } else if (AuthModel.isMarsco()) {
            quantity.toDouble() * (price + 0.0)
        } else {
            quantity.toDouble() * (price + 0.000119)
        }

        // HK replaces the figure above. For 1000 shares at 2.00 it gives 1000 × 2.004594 + 0.5 =
        // 2005.094.
        estCostWithCommission = if (isHK) {
            (quantity * (price * 1.002297) + 0.5)
        } else {
            estCost
        }

        // Plain notional without the adjustments above, multiplied by 100 for options.
        var totalCost = price * quantity

        if (isOption) {
            totalCost *= 100
        }

        updateEstCost(
            tv_limit_order_est_cost,
            estCostWithCommission,
            holding,
            orientation,
            quantity,
            totalCost,
            isHK, inputFilter.digitsAfterDot
        )
    }

    /**
     * Only the first stock quote fixes step and filter, and only for non-options. Later quotes
     * just replace stockDetail, so the price format set up at first stays the same.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null && !isOption) {
            // A first price of 1 or more gives 0.01 steps and the normal filter. A price of 0.5
            // gives 0.0001 steps and the precision filter.
            step = if (stockDetail.latestPrice >= 1) {
                0.01
            } else {
                0.0001
            }

            // In HK the step comes from the price already typed, or from 0.0 when the field is
            // empty or not a number.
            val value = edt_limit_order_price?.text?.toString()?.toDoubleOrNull()
            if (isHK) {
                step = NumberUtil.getHKStep(value ?: 0.0)
            }

            inputFilter = if (stockDetail.latestPrice >= 1) {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            } else {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }

            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            }

            // The filter applies only to later input. Text already in the field is not
            // reformatted.
            edt_limit_order_price?.filters = arrayOf(inputFilter)

            this.stockDetail = stockDetail

            updateESTCost()
        } else {
            this.stockDetail = stockDetail
        }

        // Refreshed on every quote, so a changed lot size shows even after the first quote.
        if (isHK) {
            tv_limit_order_lot_size?.text =
                String.format(getCompatString(R.string.basic_order_lot_size), stockDetail.HKLotSize)
        }
    }

    /**
     * On the first option quote, only Marsco accounts take the step from the tick table. Others
     * keep the current step.
     */
    override fun updateOptionDetail(optionDetail: OptionDetail) {
        if (this.optionDetail == null) {
            this.optionDetail = optionDetail

            if (AuthModel.isMarsco()) {
                this.step = getTickSize(tickSizes, optionDetail.latestPrice, 0.01)
            }

            inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            edt_limit_order_price?.filters = arrayOf(inputFilter)

            updateESTCost()
        } else {
            this.optionDetail = optionDetail
        }
    }

    /**
     * Stores the holding for quick-fill and estimates. It does not recompute the estimate.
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
     * Returns null until the right quote has arrived and both fields hold positive values. Callers
     * need to treat null as not ready.
     */
    override fun buildOrder(): LimitOrder? {
        if (!isOption && stockDetail == null) return null

        if (isOption && optionDetail == null) return null

        val quantityStr = edt_limit_order_quantity.text.toString()
        if (TextUtils.isEmpty(quantityStr)) return null

        val priceStr = edt_limit_order_price.text.toString()
        if (TextUtils.isEmpty(priceStr)) return null

        val quantity = NumberUtil.parseInt(quantityStr)
        val price = NumberUtil.parseDouble(priceStr)
        if (quantity <= 0 || price <= 0.0) return null

        // The estimate comes from the displayed text with grouping commas removed, so "1,234.50"
        // parses as 1234.5.
        val estCost = NumberUtil.parseDouble(tv_limit_order_est_cost.text.toString().replace(",", ""))

        // Option orders use the option symbol in both name slots and carry the expiry, strike and
        // right.
        if (isOption) {
            return LimitOrder(
                optionDetail!!.symbol,
                optionDetail!!.symbol,
                OrderType.LIMIT_ORDER,
                orientation,
                quantity, validTime,
                estCost, true,
                optionDetail!!.expiry, optionDetail!!.strike, optionDetail!!.right.value,
                price,
                outsideRth,
                estCostWithCommission,
                false,
                price, originalCost, originalPrice
            )
        } else {
            // Stock orders use symbol and nameCN, pass isHK, and leave the original price at its
            // default.
            return LimitOrder(
                stockDetail!!.symbol, stockDetail!!.nameCN,
                OrderType.LIMIT_ORDER,
                orientation,
                quantity, validTime,
                estCost,
                limitPrice = price,
                outsideRth = outsideRth,
                estCostWithCommission = estCostWithCommission, isHK = isHK,
                price = price, originalCost = originalCost
            )
        }
    }

    override fun getOrientation(): OrderOrientation {
        return orientation
    }

    /**
     * Safe calls let the host clear the fields even when the view is gone.
     */
    override fun clearQuantity() {
        edt_limit_order_quantity?.setText("")
        rule_limit_order?.dismiss()
    }

    override fun clearPrice() {
        edt_limit_order_price?.setText("")
    }

    /**
     * Set by bindPrimaryOrderCallback and called with true on buy each time switchOrientation
     * runs.
     */
    private var primaryOrderCallback: ((isBuy: Boolean) -> Unit)? = null
    override fun bindPrimaryOrderCallback(callback: (isBuy: Boolean) -> Unit) {
        super.bindPrimaryOrderCallback(callback)
        primaryOrderCallback = callback
    }

    override fun onVisible() {
        super.onVisible()
        // 统计限价单页面
        FirebaseAnalyticsModel.logEvent("limittrade_page")
    }

    /**
     * Passed to the hours selector. Index 0 means regular hours and any other index sets
     * outsideRth.
     */
    private var switchExecuteDuring: (Int) -> Unit = {
        FirebaseAnalyticsModel.logEvent("limittrade_hours")
        outsideRth = it != 0
    }

    /**
     * Passed to the expiry selector. Index 0 maps to DAY and any other index maps to GTC.
     */
    private var switchExpiration: (Int) -> Unit = {
        FirebaseAnalyticsModel.logEvent("limittrade_exp")
        validTime = if (it == 0) {
            OrderValidTime.DAY
        } else {
            OrderValidTime.GTC
        }
    }

    /**
     * Bounds for the step buttons only. Typed values are limited just by the input filters.
     */
    companion object {
        private const val MAX_COUNT = 1000000000L
        private const val MIN_COUNT = 0L

        private const val MAX_PRICE = 10000000.0
        private const val MIN_PRICE = 0.0
    }

    /**
     * Builder setters return this for chaining and must run before initUI, which reads their
     * values once.
     */
    fun isOption(isOption: Boolean): LimitOrderFragment {
        this.isOption = isOption
        return this
    }

    fun setOrientation(orientation: OrderOrientation): LimitOrderFragment {
        this.orientation = orientation
        return this
    }

    internal var symbol: String? = null

    fun setSymbol(symbol: String): LimitOrderFragment {
        this.symbol = symbol
        return this
    }

    /**
     * Only a LimitOrder is kept. Any other BaseOrder, or null, leaves the fragment in new-order
     * mode.
     */
    fun modifyOrder(baseOrder: BaseOrder?): LimitOrderFragment {
        if (baseOrder is LimitOrder) {
            this.baseOrder = baseOrder
        }
        return this
    }

    /**
     * A non-positive quantity leaves both side and quantity unchanged.
     */
    fun closeOrder(closeToBuy: Boolean, closeQuantity: Int): LimitOrderFragment {
        if (closeQuantity > 0) {
            this.orientation = if (closeToBuy)
                OrderOrientation.BUY
            else
                OrderOrientation.SELL
            this.closeQuantity = closeQuantity
        }
        return this
    }

    fun isHK(isHK: Boolean): LimitOrderFragment {
        this.isHK = isHK
        return this
    }

    /**
     * Read in switchOrientation to hide the expiry selector.
     */
    fun isAvailableTimeOnlyDay(availableTimeOnlyDay: Boolean): LimitOrderFragment {
        this.availableTimeOnlyDay = availableTimeOnlyDay
        return this
    }

    /**
     * A null list reaches getTickSize as-is for option quotes.
     */
    fun setTickSizes(tickSizes: List<OmnibusContract.RangeResp>?): LimitOrderFragment {
        this.tickSizes = tickSizes
        return this
    }
}
