/*
 * Collects a stop-limit order for a stock or an option: a trigger price, a limit price and a
 * quantity, each with minus and plus steppers and a custom keyboard, plus a buy/sell toggle and an
 * estimated cost label that is recomputed on every edit. The host configures the fragment through
 * the chaining setters; initUI reads isHK, isOption, baseOrder and availableTimeOnlyDay, so these
 * only take effect if they are set before the view is built. The first updateStockDetail or
 * updateOptionDetail call fixes the price step and the input filter. buildOrder turns the current
 * fields and state into a StopLimitOrder, or returns null while any input is missing or invalid.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExecuteDuringView
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExpirationView
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView
import kotlin.math.ceil

/**
 * Works in one of two modes. When baseOrder is set, it edits an existing order, and the direction
 * is locked. Otherwise it builds a new order, and tapping the direction label toggles between buy
 * and sell.
 */
class StopLimitOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {

    /**
     * When true, price steppers snap to the tick size from NumberUtil.getHKStep, quantity steppers
     * snap to hkLotSize, and the cost estimate uses its own formula.
     */
    var isHK = false
    /**
     * When true, prices count per 100 shares in the cost estimate and in originalCost. buildOrder
     * then needs optionDetail instead of stockDetail.
     */
    var isOption = false

    internal var symbol: String? = null
    /**
     * Applied to both price fields. Its digitsAfterDot fixes the decimals of stepper output and of
     * the cost label. It is replaced on the first stock or option detail update.
     */
    private var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Shared increment for both price steppers. For HK it is overwritten with stepTrigger or
     * stepLimit at the start of every click, so its value depends on which stepper ran last.
     */
    internal var step = 0.01
    /**
     * Tick size for each field, recomputed from that field's text by the watchers added at the end
     * of initUI. Each starts at the tick for a price of 0.
     */
    var stepLimit = NumberUtil.getHKStep(0.0)
    var stepTrigger = NumberUtil.getHKStep(0.0)
    var stockDetail: StockDetail? = null
    private var optionDetail: OptionDetail? = null
    var holding: Holding? = null
    var omnibusAsset: OmnibusAsset? = null

    /**
     * Set only through modifyOrder, and only when the order passed in is a StopLimitOrder.
     * Non-null switches initUI to prefilling fields and locking the direction.
     */
    private var baseOrder: StopLimitOrder? = null

    /**
     * Written by updateESTCost and copied into the order by buildOrder. It is only as current as
     * the last text change or detail update.
     */
    private var estCostWithCommission = 0.0
    /**
     * Set only from baseOrder in initUI, as limit price times quantity, times 100 for options,
     * rounded to two decimals. It stays 0.0 for new orders.
     */
    var originalCost = 0.0

    internal var orientation = OrderOrientation.BUY
    private var outsideRth = false
    private var validTime = OrderValidTime.DAY
    private var availableTimeOnlyDay = false

    /**
     * Called at the end of every switchOrientation with true for buy. A callback bound after
     * initUI first fires on the next toggle.
     */
    private var primaryOrderCallback: ((Boolean) -> Unit)? = null

    /**
     * Read only in updateOptionDetail, and only when AuthModel.isMarsco() is true, to pick the
     * option price step.
     */
    private var tickSizes: List<OmnibusContract.RangeResp>? = null

    override fun getLayoutResId() = R.layout.fragment_stop_limit_order

    /**
     * Wires the three inputs first. It then either prefills from baseOrder or installs the
     * direction toggle, and only after that runs switchOrientation, which reads the orientation,
     * outsideRth and validTime the prefill may have set.
     */
    override fun initUI() {

        requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).isFocusableInTouchMode = true
        // 止损价
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).filters = arrayOf(inputFilter)
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).addTextChangedListener(TriggerPriceTextWatcher())
        // Decrements by step and clamps at 0 when the price is not above one step. For example,
        // price 0.005 with step 0.01 gives 0.0. For HK the result is floored to a multiple of the
        // tick: 1.23 minus 0.05 is 1.18, and 1.18 divided by 0.05 is 23.6, which floors to 23 and
        // gives 1.15. The added 1e-9 keeps an exact multiple such as 1.15 from flooring to 22
        // ticks through a 22.9999 quotient.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_stop_trigger_minus).setOnClickListener {
            if (isHK) step = stepTrigger
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).text.toString())
            var curVal = if (price > 0.0 + step) price - step else 0.0
            if (isHK) curVal = (curVal / step + 1e-9).toInt() * step
            // Uses the same minimum and maximum decimals, so the text has a fixed width. setText
            // fires this field's watchers, which recompute the cost and the HK tick.
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).setText(NumberUtil.formatNumber(curVal, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)).moveSelectionToLast()
        }
        // Increments and clamps at MAX_PRICE. For HK it rounds up to a tick multiple: 1.23 plus
        // 0.05 is 1.28, and 1.28 divided by 0.05 is 25.6, which rounds up to 26 and gives 1.30.
        // Subtracting 1e-9 keeps an exact multiple whose quotient is 26.0000001 from rounding up
        // to 27.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_stop_trigger_plus).setOnClickListener {
            if (isHK) step = stepTrigger
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).text.toString())
            var curVal = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            if (isHK) curVal = ceil(curVal / step - 1e-9) * step
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).setText(NumberUtil.formatNumber(curVal, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)).moveSelectionToLast()
        }
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_stop_trigger_minus))
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_stop_trigger_plus))
        // 限价
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).filters = arrayOf(inputFilter)
        // The cost depends on the limit price, not the trigger price, so only this field's edits
        // recompute the estimate here and dismiss the margin rule view.
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
                requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order).dismiss()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // Same clamping and HK flooring as the trigger minus, but the step comes from stepLimit.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_limit_minus).setOnClickListener {
            if (isHK) step = stepLimit
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).text.toString())
            var curVal = if (price > 0.0 + step) price - step else 0.0
            if (isHK) curVal = (curVal / step + 1e-9).toInt() * step
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).setText(NumberUtil.formatNumber(curVal, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)).moveSelectionToLast()
        }
        // Same clamping and HK rounding up as the trigger plus, but the step comes from stepLimit.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_limit_plus).setOnClickListener {
            if (isHK) step = stepLimit
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).text.toString())
            var curVal = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            if (isHK) curVal = ceil(curVal / step - 1e-9) * step
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).setText(NumberUtil.formatNumber(curVal, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)).moveSelectionToLast()
        }
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_limit_minus))
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_limit_plus))
        // 买卖数量
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).addTextChangedListener(object : TextWatcher {
            // The quantity feeds straight into the estimate, so every edit recomputes it.
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
        // Steps down by one lot, using hkLotSize for HK and 1 otherwise. At or below one lot the
        // result is MIN_COUNT. For HK, integer division floors to a whole lot. For example, with
        // lot 500, 1200 becomes 700, then 700/500 = 1, giving 500.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_quantity_minus).setOnClickListener {
            val lotSize = if (isHK) stockDetail?.hkLotSize ?: 1 else 1
            val minVal = 0L
            val quantity = NumberUtil.parseLong(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).text.toString())
            var curVal = if (quantity > minVal + lotSize) quantity - lotSize else MIN_COUNT
            if (isHK) curVal = ((curVal / lotSize).toInt() * lotSize).toLong()
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).setText("$curVal")
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity)).moveSelectionToLast()
            requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order).dismiss()
        }
        // Steps up by one lot, using MAX_COUNT once within a lot of the cap. For HK the result
        // floors to whole lots. For example, with lot 500, 1200 becomes 1700, which floors to
        // 1500.
        requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_quantity_plus).setOnClickListener {
            val lotSize = if (isHK) stockDetail?.hkLotSize ?: 1 else 1
            val maxVal = MAX_COUNT - lotSize
            val quantity = NumberUtil.parseLong(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).text.toString())
            var curVal = if (quantity < maxVal) quantity + lotSize else MAX_COUNT
            if (isHK) curVal = ((curVal / lotSize).toInt() * lotSize).toLong()
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).setText("$curVal")
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity)).moveSelectionToLast()
            requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order).dismiss()
        }
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_quantity_minus))
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_stop_limit_order_quantity_plus))
        // 快速选择
        requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).setOnClickListener(QuickSelectClickListener(this))
        // 数据修改变动
        baseOrder?.let {
            // Modify mode copies the order's direction, session and validity into fields before
            // switchOrientation reads them. As a result, the execute-during and expiration views
            // show the existing order's values.
            orientation = it.orientation
            outsideRth = it.outsideRth
            validTime = it.validTime
            // For example, an option order with limit 2.5 and quantity 3 gives 2.5 × 3 × 100 =
            // 750.00. The same numbers for a stock give 7.50.
            originalCost = if (isOption) {
                NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(it.limitPrice * it.quantity * 100))
            } else {
                NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(it.limitPrice * it.quantity))
            }
            // These setText calls run before the tick watchers at the end of initUI are attached.
            // So in modify mode, stepTrigger and stepLimit stay at the 0-price tick until the text
            // changes or updateStockDetail sets them.
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).setText(NumberUtil.formatPrice(it.auxPrice, false))
            (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)).moveSelectionToLast()
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).setText(NumberUtil.formatPrice(it.limitPrice, false))
            requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).setText("${it.quantity}")
            // The underline is hidden and no click listener is set, so the direction cannot be
            // changed while modifying.
            requireView().findViewById<View>(R.id.line_stop_limit_order_direction).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).setTextColor(getCompatColor(R.color.base_main_text))
        } ?: run {
            // Toggling clears the quantity and dismisses the margin rule view, so an amount chosen
            // for one side is never carried over to the other. switchOrientation then rebinds the
            // keyboards and restyles the views for the new side.
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).setOnClickListener {
                orientation = if (orientation == OrderOrientation.BUY) OrderOrientation.SELL else OrderOrientation.BUY
                requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).clearFocus()
                (requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity)).hideKeyboard()
                requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).setText("")
                requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order).dismiss()
                switchOrientation()
                FirebaseAnalyticsModel.logEvent("trade_action")
            }
        }
        // Runs in both modes to apply the direction styling, keyboards and subviews, and to
        // compute the first estimate.
        switchOrientation()
        // 预计花费
        requireView().findViewById<TextView>(R.id.tv_stop_limit_order_est_cost).setOnClickListener(EstCostClickListener(this))
        // 更新最小价格间隔
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isHK) stepLimit = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
        // The same tracking for the trigger field, feeding stepTrigger.
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isHK) stepTrigger = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
        // Options show the per-hundred-shares label and hide the execute-during choice. As a
        // result, outsideRth keeps its current value.
        if (isOption) {
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_hundred_shares).visibility = View.VISIBLE
            requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).visibility = View.GONE
        }
        // If hkLotSize is null, the lot-size label is formatted with an empty string.
        if (isHK) {
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_lot_size).text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail?.hkLotSize ?: "")
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_lot_size).visibility = View.VISIBLE
            requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).visibility = View.GONE
        }
    }

    /**
     * Attaches three keyboards. Both price keyboards take 2 as the first value only when the order
     * is neither HK nor option and the user has either US permission; otherwise they take 1. The
     * quantity keyboard always takes 3. The action is 3 for buy and 2 for sell. This runs again on
     * every switchOrientation, so the keyboards pick up the current side. Nothing happens while
     * activity is null.
     */
    private fun setKeyboard() {
        activity?.let {
            val action = if (orientation == OrderOrientation.BUY) 3 else 2
            OrderKeyboard(
                it,
                if (isHK || isOption || !(AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) 1 else 2
            ).attachTo(
                requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price),
                null,
                triggerKeyboardCallback(action, this), action, showShadow = true
            )
            OrderKeyboard(
                it,
                if (isHK || isOption || !(AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) 1 else 2
            ).attachTo(
                requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price),
                null,
                limitKeyboardCallback(action, this), action, showShadow = true
            )
            // Focusing the quantity field dismisses the margin rule view. Its confirm color
            // follows the same buy 3, sell 2 rule.
            OrderKeyboard(
                it,
                3
            ).attachTo(
                requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity),
                { _, hasFocus ->
                    if (hasFocus) requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order).dismiss()
                }, confirmColor = if (orientation != OrderOrientation.BUY) 2 else 3, showShadow = true
            )
        }
    }

    /**
     * Index 0 clears outsideRth; any other index sets it.
     */
    private var switchExecuteDuring: (ordering: Int) -> Unit = { i ->
        FirebaseAnalyticsModel.logEvent("stoplimttrade_hours")
        outsideRth = i != 0
    }
    /**
     * Index 0 maps to DAY; every other index maps to GTC.
     */
    private var switchExpiration: (ordering: Int) -> Unit = { i ->
        FirebaseAnalyticsModel.logEvent("stoplimttrade_exp")
        validTime = if (i == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    /**
     * The order of steps matters. It rebinds the keyboards, restyles for the side, initializes or
     * disables the session and expiration views, notifies the host activity and
     * primaryOrderCallback, and recomputes the estimate last, because the cost label depends on
     * orientation.
     */
    private fun switchOrientation() {
        setKeyboard()
        // Converts the stored state back into the index form the subviews take: ordering 1 means
        // outsideRth, and order 0 means DAY.
        val ordering = if (outsideRth) 1 else 0
        val order = if (validTime === OrderValidTime.DAY) 0 else 1
        if (orientation == OrderOrientation.BUY) {
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_est_cost_title).text = getCompatString(R.string.basic_order_est_cost)
            requireView().findViewById<View>(R.id.line_stop_limit_order_direction).setBackgroundResource(R.drawable.place_order_line_buy)
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).setBackgroundResource(R.drawable.place_order_rec_buy_bg)
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).text = getCompatString(R.string.basic_order_buy)
            // Only new orders get an editable execute-during view with a callback. Modify mode
            // shows the current choice disabled.
            if (baseOrder == null) {
                requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).setTextColor(getCompatColor(R.color.base_markets_green))
                requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).initView(ordering, 0, switchExecuteDuring)
            } else {
                requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).disableView(ordering)
            }
            // When only day orders are allowed, the expiration view is hidden and validTime keeps
            // whatever it held.
            if (availableTimeOnlyDay) {
                requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_stop_limit_order).visibility = View.GONE
            } else {
                requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_stop_limit_order).initView(order, 0, switchExpiration)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_est_cost_title).text = getCompatString(R.string.basic_order_est_credit)
            requireView().findViewById<View>(R.id.line_stop_limit_order_direction).setBackgroundResource(R.drawable.place_order_line_sell)
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).setBackgroundResource(R.drawable.place_order_rec_sell_bg)
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            // Quick select on the sell side shows only with a positive position. A null holding
            // hides it.
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_quick_select).visibility =
                if ((holding?.positionInteger ?: 0) > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).text = getCompatString(R.string.basic_order_sell)
            if (baseOrder == null) {
                requireView().findViewById<TextView>(R.id.tv_stop_limit_order_direction).setTextColor(getCompatColor(R.color.base_markets_red))
                requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).initView(ordering, 1, switchExecuteDuring)
            } else {
                requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_stop_limit_order).disableView(ordering)
            }
            if (availableTimeOnlyDay) {
                requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_stop_limit_order).visibility = View.GONE
            } else {
                requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_stop_limit_order).initView(order, 1, switchExpiration)
            }
        }
        // Forwards the side to either host activity type; any other host is not told.
        when (activity) {
            is PlaceAdvancedOrderActivity -> (activity as PlaceAdvancedOrderActivity).switchOrientation(orientation)
            is PlaceOBAdvancedOrderActivity -> (activity as PlaceOBAdvancedOrderActivity).switchOrientation(orientation)
        }
        primaryOrderCallback?.invoke(orientation == OrderOrientation.BUY)
        updateESTCost()
    }

    /**
     * Uses view?, not requireView, as a guard, because detail updates and watchers can call this
     * before the view exists or after it is gone. Unparsable text is passed through
     * NumberUtil.parseInt and parseDouble. For example, quantity 100 at price 10 for a stock
     * without isMarsco gives 100 × (10 + 0.000119) = 1000.0119.
     */
    private fun updateESTCost() {
        if (null != view?.findViewById<EditText>(R.id.edt_stop_limit_order_quantity)) {
            val quantity = NumberUtil.parseInt(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).text.toString())
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).text.toString())
            var estCost: Double = if (AuthModel.isMarsco()) {
                quantity * (price + (0.0))
            } else {
                quantity * (price + (0.000119))
            }
            // Options replace the stock estimate with a per-contract formula. For example, 2
            // contracts at 1.5 without isMarsco give 2 × (150 + 0.7429) = 301.4858.
            if (isOption) {
                estCost = if (AuthModel.isMarsco()) {
                    quantity * (100 * price + (0.2938))
                } else {
                    quantity * (100 * price + (0.7429))
                }
            }
            // HK ignores both formulas above. For example, 1000 shares at 2.0 give 1000 × 2.004594
            // + 0.5 = 2005.094.
            estCostWithCommission = if (isHK) {
                quantity * (1.002297 * price) + 0.5
            } else {
                estCost
            }
            // The raw total without extra charges, multiplied by 100 for options, is passed
            // alongside the charged estimate.
            val totalPrice = quantity * price
            val estTotalPrice = if (isOption) 100 * totalPrice else totalPrice
            updateEstCost(
                requireView().findViewById<TextView>(R.id.tv_stop_limit_order_est_cost),
                estCostWithCommission, holding, orientation, quantity, estTotalPrice, isHK, inputFilter.digitsAfterDot
            )
        }
    }

    /**
     * Only the first stock detail for a non-option order sets the step and filter. At a latest
     * price of 1.0 or more the step is 0.01 with PRICE_INPUT_FILTER; below that it is 0.0001 with
     * the precision filter. HK always gets the HK filter. Later calls only replace stockDetail.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null && !isOption) {
            step = if (stockDetail.latestPrice >= 1.0) 0.01 else 0.0001
            val triggerPrice = view?.findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)?.text.toString().toDoubleOrNull()
            val limitPrice = view?.findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)?.text.toString().toDoubleOrNull()
            if (isHK) stepTrigger = NumberUtil.getHKStep(triggerPrice ?: 0.0)
            if (isHK) stepLimit = NumberUtil.getHKStep(limitPrice ?: 0.0)
            inputFilter = if (stockDetail.latestPrice >= 1.0) DecimalDigitsEditFilter.PRICE_INPUT_FILTER else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            }
            view?.findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)?.filters = arrayOf(inputFilter)
            view?.findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)?.filters = arrayOf(inputFilter)
            this.stockDetail = stockDetail
            updateESTCost()
        } else {
            this.stockDetail = stockDetail
        }
        // The lot-size label is refreshed on every update, not just the first, because hkLotSize
        // may change.
        if (isHK) {
            view?.findViewById<TextView>(R.id.tv_stop_limit_order_lot_size)?.text =
                String.format(getCompatString(R.string.basic_order_lot_size), stockDetail.hkLotSize)
        }
    }

    /**
     * Only the first option detail sets the filter and step. For isMarsco the step comes from
     * getTickSize with tickSizes, the latest price and 0.01. Later calls only replace
     * optionDetail.
     */
    override fun updateOptionDetail(optionDetail: OptionDetail) {
        if (this.optionDetail == null) {
            this.optionDetail = optionDetail
            inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            view?.findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)?.filters = arrayOf(inputFilter)
            view?.findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)?.filters = arrayOf(inputFilter)
            if (AuthModel.isMarsco()) step = getTickSize(tickSizes, optionDetail.latestPrice, 0.01)
            updateESTCost()
        } else {
            this.optionDetail = optionDetail
        }
    }

    /**
     * Quick select only depends on holdings on the sell side. The buy side always shows it, so
     * visibility is refreshed here only while selling.
     */
    override fun updateHolding(holding: Holding) {
        this.holding = holding
        if (orientation === OrderOrientation.SELL) {
            view?.findViewById<TextView>(R.id.tv_stop_limit_order_quick_select)?.visibility = if (holding.positionInteger > 0) View.VISIBLE else View.GONE
        }
    }

    override fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {
        super.updateOmnibusAsset(omnibusAsset)
        this.omnibusAsset = omnibusAsset
    }

    /**
     * Returns null until the detail for the current mode has arrived, all three fields are
     * non-empty, and quantity and both prices are positive. The quantity goes through parseInt, so
     * text beyond Int range depends on NumberUtil.
     */
    override fun buildOrder(): StopLimitOrder? {
        if (!isOption && stockDetail == null) return null
        if (isOption && optionDetail == null) return null
        val quantity = requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity).text.toString()
        if (TextUtils.isEmpty(quantity)) return null
        val triggerPrice = requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price).text.toString()
        if (TextUtils.isEmpty(triggerPrice)) return null
        val limitPrice = requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price).text.toString()
        if (TextUtils.isEmpty(limitPrice)) return null

        val quantityValue = NumberUtil.parseInt(quantity)
        val triggerPriceValue = NumberUtil.parseDouble(triggerPrice)
        val limitPriceValue = NumberUtil.parseDouble(limitPrice)
        if (quantityValue <= 0 || triggerPriceValue <= 0.0 || limitPriceValue <= 0.0) return null
        // Reads the cost back from the displayed label after stripping thousands separators. For
        // example, "1,000.01" becomes 1000.01.
        val estCost = NumberUtil.parseDouble(
            requireView().findViewById<TextView>(R.id.tv_stop_limit_order_est_cost).text.toString().replace(",", "")
        )
        // The option branch passes the option symbol in both of the first two positions, plus its
        // expiry, strike and right value. The limit price is passed twice.
        return if (isOption) {
            StopLimitOrder(
                optionDetail!!.symbol, optionDetail!!.symbol, OrderType.STP_LMT, orientation, quantityValue, validTime,
                estCost, true, optionDetail!!.expiry, optionDetail!!.strike, optionDetail!!.right.value, triggerPriceValue,
                limitPriceValue, outsideRth, estCostWithCommission, isHK, limitPriceValue, originalCost
            )
        } else {
            // The stock branch passes nameCN as the second value and 0, "", "" in the option-only
            // positions.
            StopLimitOrder(
                stockDetail!!.symbol, stockDetail!!.nameCN, OrderType.STP_LMT, orientation, quantityValue, validTime,
                estCost, false, 0, "", "", triggerPriceValue, limitPriceValue, outsideRth, estCostWithCommission, isHK, limitPriceValue, originalCost
            )
        }
    }

    override fun getOrientation() = orientation

    /**
     * The cleared text fires the quantity watcher, so the estimate is recomputed with quantity 0.
     */
    override fun clearQuantity() {
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_quantity)?.setText("")
        requireView().findViewById<ShortMarginRuleView>(R.id.rule_stop_limit_order)?.dismiss()
    }

    /**
     * Clearing fires the watchers. For HK, both ticks reset to the 0-price step, and the estimate
     * uses limit price 0.
     */
    override fun clearPrice() {
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_limit_price)?.setText("")
        requireView().findViewById<EditText>(R.id.edt_stop_limit_order_stop_trigger_price)?.setText("")
    }

    /**
     * The callback is stored for the next switchOrientation call. Binding it does not invoke it
     * here.
     */
    override fun bindPrimaryOrderCallback(callback: (Boolean) -> Unit) {
        super.bindPrimaryOrderCallback(callback)
        primaryOrderCallback = callback
    }

    override fun onVisible() {
        super.onVisible()
        FirebaseAnalyticsModel.logEvent("stoplimttrade_page")
    }

    /**
     * These setters return the fragment for chaining, and most must run before initUI to affect
     * the UI.
     */
    fun isOption(isOption: Boolean) = this.apply { this.isOption = isOption }

    fun setOrientation(orientation: OrderOrientation) = this.apply { this.orientation = orientation }

    /**
     * Anything other than a StopLimitOrder, including null, leaves baseOrder unchanged.
     */
    fun modifyOrder(baseOrder: BaseOrder?) = this.apply { if (baseOrder is StopLimitOrder) this.baseOrder = baseOrder }

    fun isHK(isHK: Boolean) = this.apply { this.isHK = isHK }

    fun setSymbol(symbol: String) = this.apply { this.symbol = symbol }

    fun isAvailableTimeOnlyDay(availableTimeOnlyDay: Boolean) = this.apply { this.availableTimeOnlyDay = availableTimeOnlyDay }

    fun setTickSize(tickSize: List<OmnibusContract.RangeResp>?) = this.apply { this.tickSizes = tickSize }

    /**
     * MAX_COUNT and MAX_PRICE cap the steppers, and MIN_COUNT is the floor for quantity minus.
     * Typed input is not clamped by these values.
     */
    companion object {
        private const val MAX_COUNT = 1_000_000_000L
        private const val MIN_COUNT = 0L
        private const val MAX_PRICE = 10_000_000.0
        private const val MIN_PRICE = 0.0
    }
}
