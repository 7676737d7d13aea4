/*
 * Builds and runs the trailing stop order form for a stock or option, turning the trail value,
 * quantity and direction into a TrailingStopOrder. Quotes and holdings arrive through
 * updateStockDetail, updateOptionDetail and updateHolding. Each edit to the trail percent, trail
 * amount or quantity recomputes the shared price field first and then the estimated cost, because
 * the cost reads price. initUI wires every field and button once, and isInit records that it has
 * run so earlier quote updates leave the view alone. switchOrientation repaints the form for buy
 * or sell and notifies the host, and buildOrder reads the inputs back into an order or returns
 * null when they are incomplete.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getColorStateList
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.LongPressUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExpirationView
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView
import kotlin.math.ceil

/**
 * Configured before display through the chained isOption, isHK, setOrientation and modifyOrder
 * calls, since initUI reads those fields when the view is built.
 */
class TrailingStopOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {
    override fun getLayoutResId(): Int = R.layout.fragment_trailing_stop_order

    companion object {
        /**
         * Values of trailingType: percentage mode reads the percent field and amount mode reads
         * the amount field.
         */
        private const val TYPE_TRAILING_PERCENTAGE = 0
        private const val TYPE_TRAILING_AMOUNT = 1

        /**
         * Bounds for the plus and minus buttons: stepped prices and quantities are clamped to
         * these ranges, and percents to 0..100.
         */
        private const val MIN_PRICE = 0.00
        private const val MAX_PRICE = 10000000.00
        private const val MIN_COUNT = 0L
        private const val MAX_COUNT = 1000000000L
        private const val MAX_PERCENT = 100.00
        private const val MIN_PERCENT = 0.00
    }

    /**
     * Set through the chained setters; isHK switches stepping, rounding and cost to board lots and
     * HK price steps.
     */
    internal var isOption = false
    internal var isHK = false
    /**
     * Set from baseOrder in initUI and changed by the type chooser; decides which input the
     * buttons step and which OrderType buildOrder uses.
     */
    internal var trailingType = TYPE_TRAILING_PERCENTAGE
    internal var stockDetail: StockDetail? = null
    private var optionDetail: OptionDetail? = null
    internal var holding: Holding? = null
    /**
     * Starts as the precision filter and is replaced once by updateStockDetail on the first quote;
     * its digitsAfterDot also sets how many decimals prices are rounded to and shown with.
     */
    private var inputFilter: DecimalDigitsEditFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Holds the raw reference quote right after an update starts, and the trail-adjusted price
     * once a trail value is present; updateESTCost and buildOrder read whatever the last update
     * left.
     */
    internal var price = 0.0          // 参考价格
    /**
     * Written by updateESTCost and only read by buildOrder, so it reflects the last recomputation.
     */
    private var estCostWithCommission = 0.0
    /**
     * Increment for the amount plus and minus buttons; set on the first quote and, for HK,
     * recomputed after each amount edit.
     */
    internal var step = 0.01
    /**
     * Starting side; setOrientation or baseOrder can set it, and a tap on the direction flips it
     * once the form is shown.
     */
    internal var orientation = OrderOrientation.BUY
    private var validTime = OrderValidTime.DAY
    /**
     * Non-null only when an existing order is being modified; it fills the form in initUI and
     * locks the direction.
     */
    private var baseOrder: TrailingStopOrder? = null
    /**
     * Called by switchOrientation with true for buy and false for sell.
     */
    private var primaryOrderCallback: ((Boolean) -> Unit)? = null
    /**
     * Stays false until initUI runs, so quote updates that arrive earlier only store their data
     * and leave the view untouched.
     */
    private var isInit = false

    /**
     * Given to the expiration view: choice 0 selects DAY and any other value selects GTC, matching
     * the 0 or 1 that switchOrientation passes as the current choice.
     */
    private val switchExpiration: (ord: Int) -> Unit = { ord ->
        validTime = if (ord == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    @SuppressLint("SetTextI18n")
    override fun initUI() {
        // Set first so that quote updates from here on know the view can be written.
        isInit = true
        // Fills the tip with the reference price before any listener exists, so this pass does not
        // trigger cost updates.
        if (trailingType == TYPE_TRAILING_PERCENTAGE) {
            updatePercentPrice()
        } else {
            updateAmountPrice()
        }

        // The percent input has its own fixed filter. The amount uses the current price filter,
        // which updateStockDetail may swap later.
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent)?.filters =
            arrayOf(DecimalDigitsEditFilter.PERCENT_INPUT_FILTER)
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount)?.filters =
            arrayOf(inputFilter)
        // Lets the direction label take focus on touch.
        view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction)
            .isFocusableInTouchMode = true

        // 选择百分比或跟踪金额
        view!!.findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type)
                .setOnClickListener(TrailingStopOrderTypeClickListener(this))

        // Each edit recomputes the trail-adjusted price first and then the cost, since
        // updateESTCost multiplies by price.
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updatePercentPrice()
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Same order as the percent field: price from the amount first, then the cost.
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAmountPrice()
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The minus button steps down whichever trail input is active.
        view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_choose_type_minus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (trailingType == TYPE_TRAILING_PERCENTAGE) {
                    val percent: Double = NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString())
                    // Values above 0.1 drop by 0.1 at one decimal, so 2.3 becomes 2.2; 0.1 or less
                    // goes straight to 0.0.
                    val result = if (percent > MIN_PERCENT + 0.1) NumberUtil.decimalSubtract(percent, 0.1, 1) else 0.0
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).setText(result.toString())
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).moveSelectionToLast()
                } else {
                    val amount: Double = NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString())
                    // Above one step the amount drops by step; otherwise it falls to MIN_PRICE, so
                    // it never goes negative.
                    var result = if (amount > step + MIN_PRICE) {
                        amount - step
                    } else {
                        MIN_PRICE
                    }
                    // 港股按价位取整
                    result = if (isHK) (result / step + 1e-9).toInt() * step else result
                    // Writes exactly digitsAfterDot decimals. This fires the amount watchers,
                    // which refresh price, cost and, for HK, step.
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount)
                            .setText(NumberUtil.formatNumber(result,
                                    inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).moveSelectionToLast()
                }
            }
        })

        // The plus button steps up whichever trail input is active.
        view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_choose_type_plus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (trailingType == TYPE_TRAILING_PERCENTAGE) {
                    val percent: Double = NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString())
                    // At exactly 100 the range toast is shown, and the field is still rewritten
                    // with 100.
                    if (percent == MAX_PERCENT) {
                        ToastUtil.showToast(R.string.trade_trailing_percent_range)
                    }
                    // Below 99.9 the percent rises by 0.1 at one decimal; from 99.9 up it is set
                    // to MAX_PERCENT.
                    val result = if (percent < MAX_PERCENT - 0.1) NumberUtil.decimalAdd(percent, 0.1, 1) else MAX_PERCENT
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).setText(result.toString())
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).moveSelectionToLast()
                } else {
                    val amount: Double = NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString())
                    // Near the top the amount is set to MAX_PRICE instead of passing it.
                    var result = if (amount < MAX_PRICE - step) {
                        amount + step
                    } else {
                        MAX_PRICE
                    }
                    // 港股按价位取整
                    result = if (isHK) ceil(result / step - 1e-9) * step else result
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount)
                            .setText(NumberUtil.formatNumber(result,
                                    inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
                    view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).moveSelectionToLast()
                }
            }
        })

        LongPressUtil.registerRepeatedEvent(view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_choose_type_minus))
        LongPressUtil.registerRepeatedEvent(view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_choose_type_plus))



        // Quantity edits change only the cost, since price does not depend on quantity.
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_minus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // HK quantities move by whole board lots, falling back to 1 when no quote has
                // arrived yet. Other markets move by 1.
                val lotSize = if (isHK) {stockDetail?.hkLotSize ?: 1} else 1

                val quantity = NumberUtil.parseLong(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text.toString())
                // Above one lot the quantity drops by a lot; otherwise it becomes MIN_COUNT.
                val result: Long = if (quantity > lotSize + MIN_COUNT) {
                    quantity - lotSize
                } else MIN_COUNT
                // For HK, integer division rounds the result down to a lot multiple. With lot 500,
                // 1200 becomes 700 and then 500.
                val finalResult = if (isHK) ((result /lotSize).toInt() * lotSize).toLong() else result


                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText(finalResult.toString())
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).moveSelectionToLast()
                // Any stepped quantity change closes the margin rule view.
                view!!.findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).dismiss()
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_plus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val lotSize = if (isHK) {stockDetail?.hkLotSize ?: 1} else 1
                val quantity = NumberUtil.parseLong(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text.toString())
                // Adds a lot unless that would reach MAX_COUNT, in which case the quantity is set
                // to MAX_COUNT.
                val result: Long = if (quantity < MAX_COUNT - lotSize) {
                    quantity + lotSize
                } else {
                    MAX_COUNT
                }
                // Same rounding down as minus. With lot 500, 1200 becomes 1700 and then 1500. For
                // HK the MAX_COUNT cap is also rounded down to a lot multiple.
                val finalResult = if (isHK) ((result /lotSize).toInt() * lotSize).toLong() else result
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText(finalResult.toString())
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).moveSelectionToLast()
                view!!.findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).dismiss()
            }
        })

        LongPressUtil.registerRepeatedEvent(view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_minus))
        LongPressUtil.registerRepeatedEvent(view!!.findViewById<ImageView>(R.id.iv_trailing_stop_order_plus))

        // 数量的快捷选择
        view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select)
                .setOnClickListener(TrailingStopOrderRuleClickListener(this))

        // When an order is being modified, the form is filled from it: direction, validity, trail
        // mode and value, then quantity. Orientation is assigned before any setText, so the
        // watchers these calls fire derive the trail price for the order's own side.
        if (baseOrder != null) {
            orientation = baseOrder!!.orientation
            validTime = baseOrder!!.validTime

            if (baseOrder!!.orderType == OrderType.TRAIL_PERCENT) {
                // 百分比
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).visibility = View.GONE
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).visibility = View.VISIBLE
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).setText(baseOrder!!.trailingPercent.toString())
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).moveSelectionToLast()
                view!!.findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type)
                        .text = getCompatString(R.string.trade_trailing_percentage_percent)
                view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_trailing_percentage)
                        .text = getCompatString(R.string.trade_trailing_percentage)
                trailingType = TYPE_TRAILING_PERCENTAGE
            } else {
                // 跟踪金额
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).visibility = View.VISIBLE
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).visibility = View.GONE
                // Amount mode shows the order's auxPrice formatted as a price.
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).setText(NumberUtil.formatPrice(baseOrder!!.auxPrice, false))
                view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).moveSelectionToLast()
                view!!.findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type)
                        .text = getCompatString(R.string.trade_trailing_percentage_dollar)
                view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_trailing_percentage)
                        .text = getCompatString(R.string.trade_trailing_amount)
                trailingType = TYPE_TRAILING_AMOUNT
            }
            // Quantity is set last, so the cost its watcher recomputes uses the price already
            // derived from the trail value.
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText(baseOrder!!.quantity.toString())

            // 移除方向的触摸功能
            view!!.findViewById<View>(R.id.line_trailing_stop_order_direction).visibility = View.GONE
            // The direction keeps the plain text colour and gets no click listener, so a modified
            // order's side cannot be changed. switchOrientation also skips its buy or sell colour
            // while baseOrder is set.
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction).setTextColor(getCompatColor(R.color.base_main_text))
        } else {
            // For a new order, a tap on the direction flips buy and sell. It clears and unfocuses
            // the quantity entered for the old side, then repaints through switchOrientation.
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            orientation = if (orientation == OrderOrientation.BUY) {
                                OrderOrientation.SELL
                            } else {
                                OrderOrientation.BUY
                            }
                            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).clearFocus()
                            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).hideKeyboard()

                            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
                            view!!.findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).dismiss()

                            switchOrientation()

                            FirebaseAnalyticsModel.logEvent("trade_action")
                        }
                    })
        }

        // Applies the starting direction once: keyboards, colours, expiration choice, host
        // notification and an initial cost.
        switchOrientation()

        // Taps on the estimated cost view are handled by TrailingStopOrderSubmitClickListener,
        // which is given this fragment.
        view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost)
                .setOnClickListener(TrailingStopOrderSubmitClickListener(this))

        // A second amount watcher, added after the first, so the price recomputation runs before
        // step changes. For HK the new step comes from the latest quote plus the typed amount and
        // applies to the next plus or minus press.
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    step = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()) + (stockDetail?.latestPrice ?: 0.00))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Options show the hundred-shares note, matching the factor of 100 in the cost.
        if (isOption) {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_hundred_shares).visibility =
                View.VISIBLE
        }

        // Before a quote arrives, the lot label is formatted with an empty string;
        // updateStockDetail rewrites it later.
        if (isHK) {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_lot_size).text =
                String.format(getCompatString(R.string.basic_order_lot_size), stockDetail?.hkLotSize ?: "")
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_lot_size).visibility =
                    View.VISIBLE
        }
    }

    /**
     * Attaches a new OrderKeyboard to each input. switchOrientation reruns this so the confirm
     * colour follows the side: 3 for buy, 2 for sell. The quantity keyboard is built with 3
     * instead of 1, and it gets a focus callback that closes the margin rule view.
     */
    private fun setKeyboard() {
        activity?.let { activity ->
            OrderKeyboard(activity, 1).attachTo(
                view!!.findViewById(R.id.edt_trailing_stop_order_amount),
                confirmColor = if (orientation == OrderOrientation.BUY) {
                    3
                } else {
                    2
                },
                showShadow = true
            )
            OrderKeyboard(activity, 1).attachTo(
                view!!.findViewById(R.id.edt_trailing_stop_order_percent),
                confirmColor = if (orientation == OrderOrientation.BUY) {
                    3
                } else {
                    2
                },
                showShadow = true
            )

            OrderKeyboard(activity, 3).attachTo(
                view!!.findViewById(R.id.edt_trailing_stop_order_quantity),
                { _, hasFocus ->
                    if (hasFocus) {
                        view!!.findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order).dismiss()
                    }
                },
                confirmColor = if (orientation == OrderOrientation.BUY) {
                    3
                } else {
                    2
                },
                showShadow = true
            )

        }

    }

    /**
     * The reference price comes from the option quote, or for a stock from the extended-hours text
     * in pre- or post-market and the regular text otherwise. It is parsed to a double, with 0.0
     * for a missing quote, and the tip shows that raw price until an amount is typed.
     */
    private fun updateAmountPrice() {
        price = if (isOption) {
            optionDetail?.latestPrice ?: 0.00
        } else {
            val latestPrice = stockDetail?.run {
                when{
                            isPostMarket -> {hourTradingPriceText}
                            isPreMarket -> {hourTradingPriceText}
                            else -> {latestPriceText}
                        }
            }
            NumberUtil.parseDouble(latestPrice ?: "0.0")
        }

        view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips)
            .text = String.format(
            getCompatString(R.string.trade_trailing_price_lower_tips),
            NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot)
        )

        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text)) {
            return
        }

        // Buy adds the amount to the quote and sell subtracts it; both results are rounded to
        // digitsAfterDot by formatting and reparsing. With quote 50.00 and amount 1.25, buy gives
        // 51.25 with the lower tips text, and sell gives 48.75 with the up tips text.
        if (orientation == OrderOrientation.BUY) {
            // 当前价格加上跟踪金额
            price += NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString())
            price = NumberUtil.parseDouble(
                NumberUtil.formatNumber(
                    price,
                    inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false
                )
            )

            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips)
                .text = String.format(
                getCompatString(R.string.trade_trailing_price_lower_tips),
                NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot)
            )
        } else {
            // 当前价格减去跟踪金额
            price -= NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString())
            price = NumberUtil.parseDouble(
                NumberUtil.formatNumber(
                    price,
                    inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false
                )
            )

            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips).text =
                String.format(
                    getCompatString(R.string.trade_trailing_price_up_tips),
                    NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot)
                )
        }
    }

    /**
     * Uses the same reference price as updateAmountPrice, but the trail is a percent of it.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePercentPrice() {
        price = if (isOption) {
            optionDetail?.latestPrice ?: 0.00
        } else {
            val latestPrice = stockDetail?.run {
                when{
                    isPostMarket -> {hourTradingPriceText}
                    isPreMarket -> {hourTradingPriceText}
                    else -> {latestPriceText}
                }
            }
            NumberUtil.parseDouble(latestPrice ?: "")
        }
        view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips)
            .text = String.format(
            getCompatString(R.string.trade_trailing_price_lower_tips),
            NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot)
        )

        // With no percent typed, price stays at the raw quote.
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text)) {
            return
        }

        val percent = NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString())
        // A value outside 0..100 is replaced with its integer part divided by ten, so typing 150
        // leaves 15 and -5 leaves 0. setText fires this field's watcher again, which reruns this
        // method with the new text, so this call stops there.
        if (percent < 0 || percent > 100) {
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).setText((percent.toInt()/10).toString())
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).moveSelectionToLast()
            ToastUtil.showToast(R.string.trade_trailing_percent_range)
            return
        }

        // Buy scales price by 1 plus percent/100 and sell by 1 minus it, then rounds to
        // digitsAfterDot. At quote 50.00 and 2 percent, buy gives 51.00 and sell gives 49.00.
        if (orientation == OrderOrientation.BUY) {
            // 当前百分比换算以后计算的价格
            price *= 1 + NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString()) * 0.01
            price = NumberUtil.parseDouble(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))

            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips)
                    .text = String.format(getCompatString(R.string.trade_trailing_price_lower_tips), NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot))
        } else {
            // 当前百分比换算以后计算的价格
            price *= 1 - NumberUtil.parseDouble(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString()) * 0.01
            price = NumberUtil.parseDouble(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))

            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips)
                    .text = String.format(getCompatString(R.string.trade_trailing_price_up_tips), NumberUtil.decimalTwoDigital(price, inputFilter.digitsAfterDot))
        }

    }

    /**
     * Uses the price left by the last update, so it must run after updatePercentPrice or
     * updateAmountPrice. Quantity is parsed as an Int.
     */
    @SuppressLint("SetTextI18n")
    private fun updateESTCost() {
        if (view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity) == null) {
            return
        }
        var quantity = NumberUtil.parseInt(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text.toString())
        // 预估金额（含佣金）
        var estCost = (0.000119 + price) * quantity
        // The base formula is replaced for options. The HK formula is applied last, so it wins
        // when both flags are set.
        if (isOption) {
            estCost = quantity * (price * 100 + 0.7429)
        }
        if (isHK) {
            estCost = price * 1.002297 * quantity + 0.5
        }

        // Kept for buildOrder, which sends it as estCostWithCommission.
        estCostWithCommission = estCost

        // 不含佣金的预估金额
        var estCostWithPrice = quantity * price
        // 合约需要换算成1手100股
        if (isOption) {
            estCostWithPrice = estCostWithPrice * 100
        }

        // The cost view shows 0.00 when the quantity or percent field is empty, and the
        // unformatted estCost otherwise. buildOrder later parses this text back as the order's
        // estCost.
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text)
                || TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text)) {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost).text = "0.00"
        } else {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost).text = "$estCost"
        }
        // Hands the cost view, both estimates, the holding, direction, quantity, market flag and
        // decimal count to updateEstCost.
        updateEstCost(view!!.findViewById(R.id.tv_trailing_stop_order_est_cost), estCost, holding, orientation, quantity, estCostWithPrice, isHK, inputFilter.digitsAfterDot)
    }

    /**
     * 切换方向，更换背景色
     */
    @SuppressLint("SetTextI18n")
    private fun switchOrientation() {
        // Keyboards are rebuilt first because their confirm colour depends on the new side.
        setKeyboard()
        // Maps validTime to the expiration view's choice index, 0 for DAY and 1 for GTC, the same
        // encoding switchExpiration decodes.
        val time: Int = if (validTime == OrderValidTime.DAY) {
            0
        } else {
            1
        }
        // Buy shows the estimated cost title and always shows quick-select. Sell shows the credit
        // title and hides quick-select unless the holding has a positive position.
        if (orientation == OrderOrientation.BUY) {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost_title).text = getCompatString(R.string.basic_order_est_cost)
            view!!.findViewById<View>(R.id.line_trailing_stop_order_direction).setBackgroundResource(R.drawable.place_order_line_buy)
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).setBackgroundResource(R.drawable.place_order_rec_buy_bg)
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).setTextColor(getColorStateList(R.drawable.base_btn_text_green))
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction).text = getCompatString(R.string.basic_order_buy)
            if (baseOrder == null) {
                view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction).setTextColor(
                    getCompatColor(
                        R.color.base_markets_green
                    )
                )
            }
            // The second argument is 0 here and 1 in the sell branch, following the side.
            view!!.findViewById<PlaceOrderExpirationView>(R.id.expiration_trailing_stop_order).initView(time, 0, switchExpiration)
        } else {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost_title).text = getCompatString(R.string.basic_order_est_credit)
            view!!.findViewById<View>(R.id.line_trailing_stop_order_direction).setBackgroundResource(R.drawable.place_order_line_sell)
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).setBackgroundResource(R.drawable.place_order_rec_sell_bg)
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).setTextColor(getColorStateList(R.drawable.base_btn_text_red))
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select).visibility = if ((holding?.positionInteger ?: 0) > 0) View.VISIBLE else View.GONE
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction).text = getCompatString(R.string.basic_order_sell)
            if (baseOrder == null) {
                view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_direction).setTextColor(
                    getCompatColor(R.color.base_markets_red)
                )
            }
            view!!.findViewById<PlaceOrderExpirationView>(R.id.expiration_trailing_stop_order).initView(time, 1,  switchExpiration)
        }

        // A PlaceAdvancedOrderActivity host and any bound primary-order callback learn the new
        // side, and then the cost is recomputed for it.
        val activity = activity
        if (activity is PlaceAdvancedOrderActivity) {
            activity.switchOrientation(orientation)
        }
        if (primaryOrderCallback != null) {
            primaryOrderCallback!!(orientation == OrderOrientation.BUY)
        }

        updateESTCost()
    }

    /**
     * Only the first stock quote for a non-option order sets step and the filter: 0.01 and
     * PRICE_INPUT_FILTER at 1.00 or more, 0.0001 and the precision filter below that, and the HK
     * step and filter for HK. Later quotes, and every quote for an option, only replace
     * stockDetail, so step and filter do not follow the price.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null && !isOption) {
            // 第一次进来的时候需要更新输入框的状态
            val latestPrice = stockDetail.latestPrice
            step = if (latestPrice >= 1.00) 0.01 else 0.0001
            // 港股使用港股价位
            if (isHK) {
                step = stockDetail.getHKStep()
            }
            inputFilter = if (latestPrice >= 1.00) DecimalDigitsEditFilter.PRICE_INPUT_FILTER
                else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            }
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount)?.filters =
                    arrayOf(inputFilter)
            this.stockDetail = stockDetail

            // If the view is already built, the tip and cost are redone with the new quote; before
            // initUI the quote is only stored, and initUI computes them.
            if (isInit) {
                if (trailingType == TYPE_TRAILING_PERCENTAGE) {
                    updatePercentPrice()
                } else {
                    updateAmountPrice()
                }
                updateESTCost()
            }
        } else {
            this.stockDetail = stockDetail
        }

        // The HK lot label is refreshed on every quote.
        if (isHK) view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_lot_size)?.apply {
            text = String.format(getCompatString(R.string.basic_order_lot_size), stockDetail.hkLotSize)
        }
    }

    /**
     * The first option quote triggers a price and cost recomputation once the view exists. Later
     * quotes only replace optionDetail and take effect on the next edit.
     */
    override fun updateOptionDetail(optionDetail: OptionDetail) {
        if (this.optionDetail == null) {
            // 第一次进来的时候需要更新输入框的状态
            this.optionDetail = optionDetail

            if (isInit) {
                if (trailingType == TYPE_TRAILING_PERCENTAGE) {
                    updatePercentPrice()
                } else {
                    updateAmountPrice()
                }
                updateESTCost()
            }
        } else {
            this.optionDetail = optionDetail
        }
    }

    /**
     * The quick-select button depends on the position only when selling; switchOrientation
     * re-checks the stored holding whenever the side changes.
     */
    override fun updateHolding(holding: Holding) {
        this.holding = holding

        if (orientation == OrderOrientation.SELL) {
            view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_quick_select)?.visibility = if (holding.positionInteger > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns null when the needed quote is missing, when the quantity or active trail text is
     * empty, or when either one parses to zero or less. For options the symbol doubles as the
     * name, and stock orders use nameCN.
     */
    override fun buildOrder(): TrailingStopOrder? {
        if (!isOption && stockDetail == null) return null
        if (isOption && optionDetail == null) return null

        var quantity = view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).text.toString()
        if (TextUtils.isEmpty(quantity)) return null
        // This text holds a percent or an amount depending on trailingType. It is passed as both
        // auxPrice and trailingPercent, and orderType decides which one applies.
        var percent = if (trailingType == TYPE_TRAILING_PERCENTAGE) {
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_percent).text.toString()
        } else {
            view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount).text.toString()
        }
        if (TextUtils.isEmpty(percent)) return null

        val count = NumberUtil.parseInt(quantity)
        val percentage = NumberUtil.parseDouble(percent)
        if (count <= 0 || percentage <= 0) return null
        val refPrice = if (isOption) {
            optionDetail?.latestPrice
        } else {
            stockDetail?.latestPrice
        }

        // The estimated cost is read back from the displayed text with commas stripped, so it
        // matches what the view showed last.
        val estCostWithPrice = NumberUtil.parseDouble(view!!.findViewById<TextView>(R.id.tv_trailing_stop_order_est_cost).text.toString().replace(",", ""))
        val orderType: OrderType = if (trailingType == TYPE_TRAILING_PERCENTAGE) {
            OrderType.TRAIL_PERCENT
        } else{
            OrderType.TRAIL_DIFF
        }
        // initPrice is the trail-adjusted price from the last update, not the raw quote.
        return if (isOption) {
            TrailingStopOrder(symbol = optionDetail!!.symbol,
                name = optionDetail!!.symbol,
                orderType = orderType,
                orientation = orientation,
                quantity = count,
                validTime = validTime,
                estCost = estCostWithPrice,
                isOption = true,
                expiry = optionDetail!!.expiry,
                strike = optionDetail!!.strike,
                right = optionDetail!!.right.value,
                price = optionDetail!!.latestPrice,
                estCostWithCommission = estCostWithCommission,
                auxPrice = percentage,
                trailingPercent = percentage,
                isHK = isHK,
                initPrice = price
            )

        } else {
            TrailingStopOrder(
                symbol = stockDetail!!.symbol,
                name = stockDetail!!.nameCN,
                orderType = orderType,
                orientation = orientation,
                quantity = count,
                validTime = validTime,
                estCost = estCostWithPrice,
                price = stockDetail!!.latestPrice,
                estCostWithCommission = estCostWithCommission,
                 auxPrice = percentage,
                trailingPercent = percentage,
                isHK = isHK,
                initPrice = price
                )
        }
    }

    override fun getOrientation(): OrderOrientation {
        return orientation
    }

    /**
     * Clearing the quantity fires its watcher, so the cost view shows 0.00; the margin rule view
     * is closed too.
     */
    override fun clearQuantity() {
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_quantity)?.setText("")
        view!!.findViewById<ShortMarginRuleView>(R.id.rule_trailing_stop_order)?.dismiss()
    }

    /**
     * Clearing the amount fires its watchers, which leave price at the raw quote.
     */
    override fun clearPrice() {
        view!!.findViewById<EditText>(R.id.edt_trailing_stop_order_amount)?.setText("")
    }

    /**
     * Kept so switchOrientation can report each side change, including the initial one in initUI
     * when bound before it.
     */
    override fun bindPrimaryOrderCallback(callback: (Boolean) -> Unit) {
        super.bindPrimaryOrderCallback(callback)

        primaryOrderCallback = callback
    }

    /**
     * Logs the page view each time the fragment becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        FirebaseAnalyticsModel.logEvent("trailingtrade_page")
    }

    /**
     * These builder-style setters return the fragment for chaining. They only store flags, so they
     * must be called before initUI to affect the layout.
     */
    fun isOption(isOption: Boolean): TrailingStopOrderFragment {
        this.isOption = isOption
        return this
    }

    fun isHK(isHK: Boolean): TrailingStopOrderFragment {
        this.isHK = isHK
        return this
    }

    fun setOrientation(orientation: OrderOrientation): TrailingStopOrderFragment {
        this.orientation = orientation
        return this
    }

    /**
     * Only a TrailingStopOrder is kept; any other order, or null, leaves baseOrder unchanged.
     */
    fun modifyOrder(baseOrder: BaseOrder?): TrailingStopOrderFragment {
        if (baseOrder is TrailingStopOrder) {
            this.baseOrder = baseOrder
        }
        return this
    }
}
