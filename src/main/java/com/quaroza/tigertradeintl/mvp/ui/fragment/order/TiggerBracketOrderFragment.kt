/*
 * Collects the limit price and stop trigger price for a bracket order and turns them into an
 * AttachedBracketOrder through buildOrder. Plus/minus buttons step each price, and HK prices are
 * snapped to a tick grid that is recomputed from the typed price whenever either field changes.
 * The first updateStockDetail call fixes the decimal filter and the non-HK step, and orientation
 * drives the keyboards, the limit title and the two selectors. isHK and setSymbol return the
 * fragment for chaining; isHK is read in initUI and in every listener, so it has to be set before
 * the views are built.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.LongPressUtil.registerRepeatedEvent
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import kotlinx.android.synthetic.main.fragment_trigger_bracket_order.*
import kotlin.math.ceil

class TiggerBracketOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {

    private var isHK = false
    private var stockDetail: StockDetail? = null

    /**
     * Starts at the high-precision filter and is replaced once the first stock detail arrives.
     */
    private var inputFilter: DecimalDigitsEditFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Step for non-HK stocks, 0.01 or 0.0001 depending on the latest price. For HK stocks each
     * click overwrites it with stepLimit or stepTrigger.
     */
    private var step: Double = 0.01
    /**
     * Per-field HK tick sizes, started from the tick for 0.0 and then kept in line with each
     * field's text by the watchers added later in initUI.
     */
    private var stepLimit = NumberUtil.getHKStep(0.0)
    private var stepTrigger = NumberUtil.getHKStep(0.0)
    private var orientation: OrderOrientation = OrderOrientation.SELL

    override fun getOrientation() = orientation
    private var symbol: String? = null
    private var validTime: OrderValidTime = OrderValidTime.DAY
    private var outsideRth = false
    private var holding: Holding? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trigger_bracket_order
    }

    /**
     * Wires both price fields the same way: an input filter, minus/plus buttons registered with
     * LongPressUtil, and a watcher that refreshes the HK tick for that field.
     */
    override fun initUI() {
        edt_trigger_bracket_order_limit_price.filters = arrayOf(inputFilter)
        edt_trigger_bracket_order_limit_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        iv_trigger_bracket_order_limit_minus.setOnClickListener {
            if (isHK) {
                step = stepLimit
            }
            var price = NumberUtil.parseDouble(edt_trigger_bracket_order_limit_price.text.toString())
            // Never goes below zero. With step 0.01, a price of 0.005 becomes 0.0 rather than a
            // negative value.
            price = if (price > 0 + step) price - step else 0.0
            // HK prices are snapped down to the tick grid
            if (isHK) {
                // Truncating division with a 1e-9 nudge keeps values like 200.9999999 from
                // dropping a tick. With a step of 0.05, 10.13 − 0.05 = 10.08, then 10.08/0.05 =
                // 201.6, truncated to 201, giving 10.05.
                price = (price / step + 1e-9).toInt() * step
            }
            edt_trigger_bracket_order_limit_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_bracket_order_limit_price.moveSelectionToLast()
        }
        iv_trigger_bracket_order_limit_plus.setOnClickListener {
            if (isHK) {
                step = stepLimit
            }
            var price = NumberUtil.parseDouble(edt_trigger_bracket_order_limit_price.text.toString())
            // Clamped at MAX_PRICE, so repeated presses stop at 10,000,000.
            price = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            // HK prices are snapped up to the tick grid
            if (isHK) {
                // Subtracting 1e-9 before ceil keeps an exact multiple from being pushed up a
                // tick. With a step of 0.05, 10.08 + 0.05 = 10.13, then 202.6, rounded up to 203,
                // giving 10.15.
                price = ceil(price / step - 1e-9) * step
            }
            edt_trigger_bracket_order_limit_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_bracket_order_limit_price.moveSelectionToLast()
        }
        registerRepeatedEvent(iv_trigger_bracket_order_limit_minus)
        registerRepeatedEvent(iv_trigger_bracket_order_limit_plus)

        edt_trigger_bracket_order_stop_trigger_price.filters = arrayOf(inputFilter)
        edt_trigger_bracket_order_stop_trigger_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        iv_trigger_bracket_order_stop_trigger_minus.setOnClickListener {
            if (isHK) {
                step = stepTrigger
            }
            var price = NumberUtil.parseDouble(edt_trigger_bracket_order_stop_trigger_price.text.toString())
            price = if (price > 0 + step) price - step else 0.0
            if (isHK) {
                price = (price / step + 1e-9).toInt() * step
            }
            edt_trigger_bracket_order_stop_trigger_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_bracket_order_stop_trigger_price.moveSelectionToLast()
        }
        iv_trigger_bracket_order_stop_trigger_plus.setOnClickListener {
            if (isHK) {
                step = stepTrigger
            }
            var price = NumberUtil.parseDouble(edt_trigger_bracket_order_stop_trigger_price.text.toString())
            price = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            if (isHK) {
                price = ceil(price / step - 1e-9) * step
            }
            edt_trigger_bracket_order_stop_trigger_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_bracket_order_stop_trigger_price.moveSelectionToLast()
        }
        registerRepeatedEvent(iv_trigger_bracket_order_stop_trigger_minus)
        registerRepeatedEvent(iv_trigger_bracket_order_stop_trigger_plus)

        // The setText calls in the button handlers fire this watcher too, so after every click
        // stepLimit matches the new price's tick band before the next click.
        edt_trigger_bracket_order_limit_price.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    stepLimit = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        edt_trigger_bracket_order_stop_trigger_price.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    stepTrigger = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Applies the current orientation once the views exist, which also attaches the keyboards.
        updateTriggerOrientation(orientation)

        if (isHK) {
            execute_during_trigger_bracket_order.visibility = View.GONE
        }
    }

    /**
     * Attaches a separate OrderKeyboard to each price field. The pool type is 3 for BUY and 2
     * otherwise. The second constructor argument is 2 only for non-HK stocks when AuthModel grants
     * the Arca or TotalView permission, and 1 otherwise. Called again on every orientation change,
     * which builds new keyboards.
     */
    private fun setKeyboard() {
        activity?.let {
            val poolType = if (orientation == OrderOrientation.BUY) 3 else 2
            val keyboard = OrderKeyboard(it as Activity, if (!isHK && (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) 2 else 1)
            keyboard.attachTo(edt_trigger_bracket_order_limit_price, null, { }, poolType, showShadow = true)
        }
        activity?.let {
            val poolType = if (orientation == OrderOrientation.BUY) 3 else 2
            val keyboard = OrderKeyboard(it as Activity, if (!isHK && (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) 2 else 1)
            keyboard.attachTo(edt_trigger_bracket_order_stop_trigger_price, null, { }, poolType, showShadow = true)
        }
    }

    /**
     * Only the first call configures step and filters; later calls just replace the stored detail,
     * so a price crossing 1.00 afterwards does not change the precision.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null) {
            // A latest price of 1.00 or more gives step 0.01 and PRICE_INPUT_FILTER, while 0.5
            // gives 0.0001 and the precision filter. HK then overrides the filter with
            // PRICE_INPUT_FILTER_HK.
            val areSame = stockDetail.latestPrice >= 1.00
            step = if (areSame) 0.01 else 0.0001
            val limitPrice = edt_trigger_bracket_order_limit_price?.text.toString().toDoubleOrNull()
            val stopPrice = edt_trigger_bracket_order_stop_trigger_price ?.text.toString().toDoubleOrNull()
            if (isHK) {
                stepLimit = NumberUtil.getHKStep(limitPrice ?: 0.00)
            }

            if (isHK) {
                    stepTrigger = NumberUtil.getHKStep(stopPrice ?: 0.00)
            }
            inputFilter = if (areSame) DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            }
            // Safe calls skip the filter update when the views do not exist yet; initUI later
            // applies whatever inputFilter holds by then.
            edt_trigger_bracket_order_limit_price ?.filters = arrayOf(inputFilter)
            edt_trigger_bracket_order_stop_trigger_price?.filters = arrayOf(inputFilter)
        }
        this.stockDetail = stockDetail
    }

    override fun updateHolding(holding: Holding) {
        this.holding = holding
    }

    /**
     * Returns null when no stock detail has arrived, when either field is empty, or when either
     * parsed price is zero or negative. Otherwise both prices go into a BRACKET order with the
     * current orientation, validTime and outsideRth.
     */
    override fun buildOrder(): BaseOrder? {
        stockDetail ?: return null
        val priceStrLimit = edt_trigger_bracket_order_limit_price.text.toString()
        if (priceStrLimit.isEmpty()) {
            return null
        }
        val priceStrTrigger = edt_trigger_bracket_order_stop_trigger_price.text.toString()
        if (priceStrTrigger.isEmpty()) {
            return null
        }
        val price = NumberUtil.parseDouble(priceStrLimit)
        val triggerPrice = NumberUtil.parseDouble(priceStrTrigger)
        if (price <= 0 || triggerPrice <= 0) {
            return null
        }
        return AttachedBracketOrder(stockDetail!!.symbol,
                stockDetail!!.nameCN,
                OrderType.BRACKET,
                orientation,
                0,
                validTime,
                0.0,
                price,
                outsideRth,
                triggerPrice,
                isHK)
    }

    /**
     * Keyboards are only attached when the views exist, because this can be called before initUI.
     */
    override fun updateTriggerOrientation(orientation: OrderOrientation) {
        this.orientation = orientation

        if (edt_trigger_bracket_order_stop_trigger_price != null) {
            setKeyboard()
        }
        if (orientation == OrderOrientation.BUY) {
            tv_trigger_bracket_order_limit_title?.setText(getCompatString(R.string.advanced_order_buy_limit_order))
            // Keeps the selector's current selection and passes 0 for BUY and 1 for SELL as the
            // second argument.
            execute_during_trigger_bracket_order?.initView(execute_during_trigger_bracket_order.getSelection(), 0, 103, 108, switchExecuteDuring)
            expiration_trigger_bracket_order?.initView(expiration_trigger_bracket_order.getSelection(), 0, 89, 122, switchExpiration)
        } else {
            tv_trigger_bracket_order_limit_title?.setText(getCompatString(R.string.advanced_order_sell_limit_order))
            execute_during_trigger_bracket_order?.initView(execute_during_trigger_bracket_order.getSelection(), 1, 103, 108, switchExecuteDuring)
            expiration_trigger_bracket_order?.initView(expiration_trigger_bracket_order.getSelection(), 1, 89, 122, switchExpiration)
        }
    }

    /**
     * Safe calls make this a no-op before the views exist.
     */
    override fun clearPrice() {
        edt_trigger_bracket_order_limit_price?.setText("")
        edt_trigger_bracket_order_stop_trigger_price?.setText("")
    }

    /**
     * Index 0 leaves outsideRth false and hides the tips text; any other index sets it and shows
     * the tips.
     */
    private var switchExecuteDuring: (Int) -> Unit = { index: Int ->
        outsideRth = index != 0
        if (outsideRth) {
            tv_trigger_bracket_order_execute_during_tips.visibility = View.VISIBLE
        } else {
            tv_trigger_bracket_order_execute_during_tips.visibility = View.GONE
        }
    }

    /**
     * Index 0 gives DAY, and every other index gives GTC.
     */
    private var switchExpiration: (Int) -> Unit = { index: Int ->
        validTime = if (index == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    /**
     * Same as the orientation setup in updateTriggerOrientation, but passes 0 as the selection
     * instead of the current one, and always hides the tips text.
     */
    override fun resetExpiration() {
        if (orientation == OrderOrientation.BUY) {
            execute_during_trigger_bracket_order?.initView(0, 0, 103, 108, switchExecuteDuring)
            expiration_trigger_bracket_order?.initView(0, 0, 89, 122, switchExpiration)
        } else {
            execute_during_trigger_bracket_order?.initView(0, 1, 103, 108, switchExecuteDuring)
            expiration_trigger_bracket_order?.initView(0, 1, 89, 122, switchExpiration)
        }
        tv_trigger_bracket_order_execute_during_tips?.visibility = View.GONE
    }

    override fun onVisible() {
        super.onVisible()
        // Logs the analytics event each time the fragment becomes visible.
        FirebaseAnalyticsModel.logEvent("ototrade_bracket")
    }

    override fun onInVisible() {
        super.onInVisible()
        // Dropping focus from both price fields when the fragment is hidden.
        edt_trigger_bracket_order_limit_price.clearFocus()
        edt_trigger_bracket_order_stop_trigger_price.clearFocus()
    }

    fun isHK(isHK: Boolean): TiggerBracketOrderFragment {
        this.isHK = isHK
        return this
    }

    fun setSymbol(symbol: String): TiggerBracketOrderFragment {
        // An empty symbol is stored as null.
        if (symbol == "") {
            this.symbol = null
        } else {
            this.symbol = symbol
        }
        return this
    }

    companion object {
        private const val MIN_COUNT = 0L
        private const val MAX_COUNT = 1000000000L

        private const val MIN_PRICE = 0.0
        /**
         * Upper bound used by both plus buttons.
         */
        private const val MAX_PRICE = 10000000.0
    }

}
