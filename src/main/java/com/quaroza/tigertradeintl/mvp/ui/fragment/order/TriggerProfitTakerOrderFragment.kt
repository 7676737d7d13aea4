/*
 * Collects the limit price and the session and expiry choices for a profit-taking limit leg, and
 * turns them into an AttachedProfitTakerOrder on request. The host sets the market flag through
 * isHK and the side through updateTriggerOrientation, then feeds quotes through updateStockDetail,
 * which picks the price step and input filter from the first quote only. The plus and minus
 * buttons and a text watcher share the step field, so in HK mode each edit recomputes the step
 * from the typed price. The two selector callbacks write outsideRth and validTime, which
 * buildOrder reads together with the price field.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.LongPressUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import kotlinx.android.synthetic.main.fragment_trigger_profit_taker_order.*
import kotlin.math.ceil

class TriggerProfitTakerOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {
    /**
     * Read by initUI, setKeyboard and updateStockDetail, so it affects only those calls made after
     * isHK(...) sets it.
     */
    private var isHK = false

    companion object {
        private const val MAX_PRICE = 10000000.0
        private const val MIN_PRICE = 0.0 //最小值为0

        private const val MAX_COUNT = 1000000000L   //最大值为10亿
        private const val MIN_COUNT = 0L  //最小值为0
    }

    internal var stockDetail: StockDetail? = null
    private var holding: Holding? = null

    private var orientation = OrderOrientation.SELL
    private var symbol: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trigger_profit_taker_order
    }

    /**
     * Starts as the high-precision filter until the first quote replaces it.
     */
    private var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Amount the plus and minus buttons move the price. It is replaced from the first quote and,
     * in HK mode, after every text change.
     */
    private var step = 0.01

    override fun initUI() {
        edt_trigger_profit_taker_order_limit_price.filters = arrayOf(inputFilter)
        edt_trigger_profit_taker_order_limit_price.addTextChangedListener(PriceInputWatcher())

        iv_trigger_profit_taker_order_limit_minus.setOnClickListener {
            val price = NumberUtil.parseDouble(edt_trigger_profit_taker_order_limit_price.text.toString())
            var newPrice = MIN_PRICE
            // A price at or below one step clamps to MIN_PRICE instead of going negative, so 0.005
            // with step 0.01 becomes 0.
            if (price > MIN_PRICE + step) {
                newPrice = price - step
            }

            if (isHK) {
                // Truncates down to a multiple of step. With step 0.05, 1.23 becomes 1.18, then 23
                // × 0.05 = 1.15. The 1e-9 keeps an exact multiple, whose division may land just
                // below the whole number, from dropping a step.
                newPrice = (newPrice / step + 1e-9).toInt() * step
            }
            edt_trigger_profit_taker_order_limit_price.setText(NumberUtil.formatNumber(newPrice, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_profit_taker_order_limit_price.moveSelectionToLast()
        }
        iv_trigger_profit_taker_order_limit_plus.setOnClickListener {
            val price = NumberUtil.parseDouble(edt_trigger_profit_taker_order_limit_price.text.toString())
            var newPrice = MAX_PRICE
            // Near the top, the price clamps to MAX_PRICE rather than overshooting it.
            if (price < MAX_PRICE - step) {
                newPrice = price + step
            }

            if (isHK) {
                // Rounds up to a multiple of step. With step 0.05, 1.23 becomes 1.28, then
                // ceil(25.6) × 0.05 = 1.30. The 1e-9 stops an exact multiple from rising by one
                // step.
                newPrice = ceil(newPrice / step - 1e-9) * step
            }
            edt_trigger_profit_taker_order_limit_price.setText(NumberUtil.formatNumber(newPrice, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_profit_taker_order_limit_price.moveSelectionToLast()
        }

        LongPressUtil.registerRepeatedEvent(iv_trigger_profit_taker_order_limit_minus)
        LongPressUtil.registerRepeatedEvent(iv_trigger_profit_taker_order_limit_plus)
        //设置主订单的交易方式和时限
        updateTriggerOrientation(orientation)

        // Registered after PriceInputWatcher, so this watcher runs after it on each edit. Later
        // button presses use the step for the price band the field now holds.
        edt_trigger_profit_taker_order_limit_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (isHK) {
                    step = NumberUtil.getHKStep(NumberUtil.parseDouble(s.toString()))
                }
            }
        })

        if(isHK) {
            execute_during_trigger_profit_taker_order.visibility = View.GONE
        }
    }

    /**
     * 绑定键盘的实现
     */
    private fun setKeyboard() {
        activity?.let {
            // The buy side uses layout mode 3 and the sell side uses 2. The same value goes both
            // to the keyboard and to its callback.
            val layoutMode = if (orientation == OrderOrientation.BUY) 3 else 2
            // Reads as isHK || (no Arca permission and no TotalView permission). It picks variant
            // 1 for HK or for users lacking both permissions, and 2 otherwise.
            OrderKeyboard(it, if (isHK || !AuthModel.haveUSArcaPermission() && !AuthModel.haveUSTotalViewPermission()) 1 else 2)
                    .attachTo(edt_trigger_profit_taker_order_limit_price, null, ExecuteKeyboardCallback(layoutMode, this), layoutMode, showKeyBoardWithAnimWhenOnFocus = false, showShadow = true)

        }
    }

    override fun updateStockDetail(stockDetail: StockDetail) {
        // Only the first quote sets the step and the filter, so later quotes keep the chosen
        // precision. For example, a first latestPrice of 0.5 gives step 0.0001 and the precision
        // filter.
        if (this.stockDetail == null) {
            step = if (stockDetail.latestPrice >= 1) 0.01 else 0.0001
            val price = edt_trigger_profit_taker_order_limit_price?.text.toString().toDoubleOrNull()

            if (isHK) {
                // In HK mode, this overrides the quote-based step with one derived from the
                // current field, using 0.0 when the field is empty or unparsable.
                step = NumberUtil.getHKStep(price ?: 0.0)
            }
            inputFilter = if (stockDetail.latestPrice >= 1) {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            } else {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }

            if (isHK) {
                inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
            }

            edt_trigger_profit_taker_order_limit_price?.filters = arrayOf(inputFilter)

        }
        // Stored on every call, so buildOrder uses the latest symbol and name.
        this.stockDetail = stockDetail
    }

    private var outsideRth = false
    private var validTime = OrderValidTime.DAY

    override fun updateHolding(holding: Holding) {
        this.holding = holding
    }

    /**
     * 组建止盈单的主单
     */
    override fun buildOrder(): BaseOrder? {
        // Returns null when no quote has arrived, when the price field is empty, or when the price
        // parses to zero or less. Callers must treat null as incomplete input.
        if (stockDetail == null) {
            return null
        }

        val price = edt_trigger_profit_taker_order_limit_price.text.toString()
        if (TextUtils.isEmpty(price)) {
            return null
        }

        val priceValue = NumberUtil.parseDouble(price)
        if (priceValue <= 0) {
            return null
        }

        // Always builds a limit order using the current side, expiry and session flag.
        return AttachedProfitTakerOrder(stockDetail!!.symbol, stockDetail!!.nameCN, OrderType.LMT, orientation, 0, validTime, 0.0, priceValue, outsideRth, isHK)
    }

    override fun updateTriggerOrientation(orientation: OrderOrientation) {
        this.orientation = orientation
        //设置价格的键盘的样式
        if (edt_trigger_profit_taker_order_limit_price != null) {
            setKeyboard()
        }
        if (orientation == OrderOrientation.BUY) {
            //买入逻辑
            tv_trigger_profit_taker_order_limit_title?.text = getCompatString(R.string.advanced_order_buy_limit_order)
        } else {
            //卖出逻辑
            tv_trigger_profit_taker_order_limit_title?.text = getCompatString(R.string.advanced_order_sell_limit_order)
        }

        if (orientation == OrderOrientation.BUY) {
            // The second argument is 0 on the buy side and 1 on the sell side. The current
            // selections are passed back in, so switching side keeps the user's choices.
            execute_during_trigger_profit_taker_order?.initView(execute_during_trigger_profit_taker_order.getSelection(), 0, 103, 108, switchExecuteDuring)
            expiration_trigger_profit_taker_order?.initView(expiration_trigger_profit_taker_order.getSelection(), 0, 89, 122, switchExpiration)
        } else {

            execute_during_trigger_profit_taker_order?.initView(execute_during_trigger_profit_taker_order.getSelection(), 1, 103, 108, switchExecuteDuring)
            expiration_trigger_profit_taker_order?.initView(expiration_trigger_profit_taker_order.getSelection(), 1, 89, 122, switchExpiration)
        }

    }

    override fun getOrientation(): OrderOrientation {
        return orientation
    }


    private var switchExecuteDuring = fun(position: Int) {
        // Any position other than 0 allows execution outside regular hours.
        outsideRth = position != 0
    }

    private var switchExpiration = fun(position: Int) {
        // Position 0 means DAY, and every other position means GTC.
        validTime = if (position == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    override fun clearPrice() {
        edt_trigger_profit_taker_order_limit_price?.setText("")
    }

    override fun resetExpiration() {
        if (orientation == OrderOrientation.BUY) {
            // Unlike updateTriggerOrientation, this forces selection 0 on both selectors while
            // keeping the side-dependent second argument.
            execute_during_trigger_profit_taker_order?.initView(0, 0, 103, 108, switchExecuteDuring)
            expiration_trigger_profit_taker_order?.initView(0, 0, 89, 122, switchExpiration)
        } else {

            execute_during_trigger_profit_taker_order?.initView(0, 1, 103, 108, switchExecuteDuring)
            expiration_trigger_profit_taker_order?.initView(0, 1, 89, 122, switchExpiration)
        }
    }

    override fun onVisible() {
        super.onVisible()
        FirebaseAnalyticsModel.logEvent("ototrade_profitTaker")

    }

    override fun onInVisible() {
        super.onInVisible()
        edt_trigger_profit_taker_order_limit_price.clearFocus()
    }


    fun isHK(isHK: Boolean): TriggerProfitTakerOrderFragment {
        // Returns this, so the call can be chained with setSymbol when the fragment is created.
        this.isHK = isHK
        return this
    }

    fun setSymbol(symbol: String): TriggerProfitTakerOrderFragment {
        // An empty string is stored as null, so symbol is either null or non-empty.
        if (symbol == "") {
            this.symbol = null
        } else {
            this.symbol = symbol
        }

        return this
    }

}
