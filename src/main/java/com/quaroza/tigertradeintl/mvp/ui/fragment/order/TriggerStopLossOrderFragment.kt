/*
 * The host feeds the fragment a stock detail, a holding, an orientation and the HK flag;
 * buildOrder turns the stop price field into an AttachedStopLossOrder on demand. The first stock
 * detail fixes the step and the input filter. The +/- buttons read the field, move it by the step,
 * clamp it to MIN_PRICE..MAX_PRICE and, for HK, snap it to a multiple of the step. An orientation
 * change reattaches the keyboard and re-creates the expiration view, whose callback sets
 * validTime.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.app.Activity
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
import kotlinx.android.synthetic.main.fragment_trigger_stop_loss_order.*
import kotlin.math.ceil

/**
 * Stop-loss child order of an OTO order: a stop price, adjustable by typing or by repeating +/-
 * buttons, and its time in force.
 */
class TriggerStopLossOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {

    /**
     * Set through isHK(); switches the +/- buttons to price-dependent steps and the HK input
     * filter.
     */
    private var isHK = false
    private var stockDetail: StockDetail? = null
    private var holding: Holding? = null
    private var symbol: String? = null

    /**
     * Its digitsAfterDot also sets how many decimals the +/- buttons write.
     */
    private var inputFilter: DecimalDigitsEditFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * For HK this is recomputed from the current price on every +/- tap.
     */
    private var step: Double = 0.01
    /**
     * BUY selects keyboard pool 3 and expiration type 0; any other side selects pool 2 and type 1.
     */
    private var orientation: OrderOrientation = OrderOrientation.SELL

    override fun getOrientation() = orientation
    /**
     * DAY until the expiration view reports a nonzero index.
     */
    private var validTime: OrderValidTime = OrderValidTime.DAY

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trigger_stop_loss_order
    }

    override fun initUI() {
        edt_trigger_stop_loss_order_stop_price.filters = arrayOf(inputFilter)
        iv_trigger_stop_loss_order_stop_minus.setOnClickListener {
            // The HK step follows the price before the move.
            if (isHK) {
                step = NumberUtil.getHKStep(NumberUtil.parseDouble(edt_trigger_stop_loss_order_stop_price.text.toString()))
            }
            var price = NumberUtil.parseDouble(edt_trigger_stop_loss_order_stop_price.text.toString())
            // A price within one step of MIN_PRICE drops to 0: 0.005 with step 0.01 becomes 0.0.
            price = if (price > MIN_PRICE + step) price - step else MIN_PRICE
            if (isHK) {
                // Rounds down to a step multiple; the 1e-9 keeps quotients like 2.9999999 from
                // falling a whole step. With step 0.02, 10.07 becomes 10.05, then 502 × 0.02 =
                // 10.04.
                price = (price / step + 1e-9).toInt() * step
            }
            edt_trigger_stop_loss_order_stop_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_stop_loss_order_stop_price.moveSelectionToLast()
        }
        iv_trigger_stop_loss_order_stop_plus.setOnClickListener {
            if (isHK) {
                step = NumberUtil.getHKStep(NumberUtil.parseDouble(edt_trigger_stop_loss_order_stop_price.text.toString()))
            }
            var price = NumberUtil.parseDouble(edt_trigger_stop_loss_order_stop_price.text.toString())
            price = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            if (isHK) {
                // Rounds up; the −1e-9 keeps an exact multiple from rising one more step. With
                // step 0.02, 10.07 becomes 10.09, then ceil(504.5) = 505, giving 10.10.
                price = ceil(price / step - 1e-9) * step
            }
            edt_trigger_stop_loss_order_stop_price.setText(NumberUtil.formatNumber(price, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            edt_trigger_stop_loss_order_stop_price.moveSelectionToLast()
        }
        LongPressUtil.registerRepeatedEvent(iv_trigger_stop_loss_order_stop_minus)
        LongPressUtil.registerRepeatedEvent(iv_trigger_stop_loss_order_stop_plus)
        // Sets up the keyboard and expiration for the default orientation.
        updateTriggerOrientation(orientation)
    }

    private fun setKeyboard() {
        activity?.let {
            val poolType = if (orientation == OrderOrientation.BUY) 3 else 2
            // The keyboard mode is 2 only outside HK with either US permission, else 1.
            OrderKeyboard(it as Activity, if (!isHK && (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission())) 2 else 1)
                .attachTo(edt_trigger_stop_loss_order_stop_price, null, { }, poolType)
        }
    }

    /**
     * Only the first detail sets the step and the input filter, as in the sibling trigger orders.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null) {
            // For example, a latestPrice of 0.85 gives step 0.0001 and the precision filter,
            // unless HK.
            step = if (stockDetail.latestPrice >= 1.0) 0.01 else 0.0001
            inputFilter = when {
                isHK -> DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
                stockDetail.latestPrice >= 1.0 -> DecimalDigitsEditFilter.PRICE_INPUT_FILTER
                else -> DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }
            // The view may not exist yet; initUI then applies the stored filter.
            edt_trigger_stop_loss_order_stop_price?.filters = arrayOf(inputFilter)
        }
        this.stockDetail = stockDetail
    }

    override fun updateHolding(holding: Holding) {
        this.holding = holding
    }

    /**
     * Null without a stock detail or a positive stop price.
     */
    override fun buildOrder(): BaseOrder? {
        val detail = stockDetail ?: return null
        val price = NumberUtil.parseDouble(edt_trigger_stop_loss_order_stop_price.text.toString())
        // A zero or negative stop price gives no order.
        if (price <= 0) {
            return null
        }
        // A stop order: quantity 0 and limit price 0.0, with the stop price carried in the trigger
        // slot.
        return AttachedStopLossOrder(detail.symbol, detail.nameCN, OrderType.STP, orientation, 0, validTime, 0.0, price, isHK)
    }

    override fun updateTriggerOrientation(orientation: OrderOrientation) {
        this.orientation = orientation
        // Before the view exists, only the orientation is stored; initUI attaches the keyboard
        // later.
        if (edt_trigger_stop_loss_order_stop_price != null) {
            setKeyboard()
        }
        val type = if (orientation == OrderOrientation.BUY) 0 else 1
        // Keeps the current selection and only changes the type for the new side.
        expiration_trigger_stop_loss_order?.initView(expiration_trigger_stop_loss_order.getSelection(), type, 89, 122, switchExpiration)
    }

    override fun clearPrice() {
        edt_trigger_stop_loss_order_stop_price?.setText("")
    }

    /**
     * Index 0 means DAY; any other index means GTC.
     */
    private val switchExpiration: (Int) -> Unit = { index: Int ->
        validTime = if (index == 0) OrderValidTime.DAY else OrderValidTime.GTC
    }

    override fun resetExpiration() {
        // Selects index 0 again; validTime changes only if the view calls switchExpiration.
        expiration_trigger_stop_loss_order?.initView(0, if (orientation == OrderOrientation.BUY) 0 else 1, 89, 122, switchExpiration)
    }

    override fun onVisible() {
        super.onVisible()
        FirebaseAnalyticsModel.logEvent("ototrade_stopLoss")
    }

    override fun onInVisible() {
        super.onInVisible()
        edt_trigger_stop_loss_order_stop_price?.clearFocus()
    }

    fun isHK(isHK: Boolean): TriggerStopLossOrderFragment {
        this.isHK = isHK
        return this
    }

    fun setSymbol(symbol: String): TriggerStopLossOrderFragment {
        // An empty symbol is stored as null.
        this.symbol = if (symbol == "") null else symbol
        return this
    }

    companion object {
        private const val MIN_PRICE = 0.0
        private const val MAX_PRICE = 10000000.0
    }
}
