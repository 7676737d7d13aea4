/*
 * Runs the quantity-entry form for a paper market order: plus/minus buttons, a custom order
 * keyboard, a quick-select rule panel and a live estimated cost. The host pushes in stockDetail,
 * holding and omnibusAsset through the update methods, and each text change in the quantity field
 * recomputes the estimate from them. setOrientation, modifyOrder and closeOrder return the
 * fragment for chaining and must run before initUI, because initUI reads baseOrder and
 * closeQuantity once to choose between edit mode and new-order mode. buildOrder turns the current
 * form into a MarketOrder, or null when it is incomplete.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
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
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import kotlinx.android.synthetic.main.fragment_market_order.*

class PaperMarketOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {
    // Price times quantity from the last updateESTCost call; buildOrder passes it into the
    // MarketOrder unchanged.
    private var estCostWithCommission = 0.0
    private var holding: Holding? = null
    // Quantity of the order being modified, taken from baseOrder in initUI; it stays 0 for new
    // orders, so originalCost is then 0.
    private var originalQuantity = 0
    private var originalCost = 0.0
    // Set by closeOrder; when positive, initUI prefills the quantity field with it in new-order
    // mode.
    private var closeQuantity = 0
    private var omnibusAsset: OmnibusAsset? = null

    companion object {
        /**
         * Bounds used by the minus/plus buttons and by the quantity and position checks below.
         */
        private const val MIN_COUNT = 0L
        private const val MAX_COUNT = 1000000000L
    }

    private var orientation: OrderOrientation = OrderOrientation.BUY
    private var validTime: OrderValidTime = OrderValidTime.DAY
    private var stockDetail: StockDetail? = null
    private var baseOrder: MarketOrder? = null
    // Replaced once by the first updateStockDetail call; only its digitsAfterDot is used here,
    // passed to updateEstCost.
    private var inputFilter =
        DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    override fun getLayoutResId() = R.layout.fragment_market_order

    override fun initUI() {

        tv_market_order_direction.isFocusableInTouchMode = true

        // Every change recomputes the estimate, including the setText calls made by the buttons,
        // the rule panel callbacks and clearQuantity.
        edt_market_order.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateESTCost()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        iv_market_order_minus.setOnClickListener {
            var count = NumberUtil.parseLong(edt_market_order.text.toString())
            count = when {
                // Anything above 1 is decremented, while 1, 0 and lower all land on 0, so 5
                // becomes 4 and 1 becomes 0.
                count > MIN_COUNT + 1 -> --count
                else -> MIN_COUNT
            }
            edt_market_order.setText(count.toString())
            edt_market_order.moveSelectionToLast()
            // A manual change makes the quick-select panel's suggestion stale, so it is closed.
            rule_market_order.dismiss()
        }
        iv_market_order_plus.setOnClickListener {
            var count = NumberUtil.parseLong(edt_market_order.text.toString())
            count = when {
                // Values below 999,999,999 are incremented; anything at or above it clamps to
                // MAX_COUNT, so 999,999,999 becomes 1,000,000,000.
                count < MAX_COUNT - 1 -> ++count
                else -> MAX_COUNT
            }
            edt_market_order.setText(count.toString())
            edt_market_order.moveSelectionToLast()
            rule_market_order.dismiss()
        }

        LongPressUtil.registerRepeatedEvent(iv_market_order_minus)
        LongPressUtil.registerRepeatedEvent(iv_market_order_plus)

        tv_market_order_quick_select.setBackgroundResource(R.drawable.place_order_rec_paper_bg)
        tv_market_order_quick_select.setTextColor(getColorStateList(R.drawable.base_btn_text_paper))

        tv_market_order_quick_select.setOnClickListener {
            // The button toggles the panel: a second tap closes it instead of recomputing.
            if (rule_market_order.visibility == View.VISIBLE) {
                rule_market_order.dismiss()
            } else {
                // Pre- and post-market sessions use hourTradingPriceText and regular hours use
                // latestPriceText; with no stockDetail yet the price is 0.0. The same selection is
                // repeated in the est-cost listener, updateESTCost and buildOrder.
                val price = stockDetail?.let {
                    val defaultPrice = when {
                        it.isPostMarket -> NumberUtil.parseDouble(it.hourTradingPriceText)
                        it.isPreMarket -> NumberUtil.parseDouble(it.hourTradingPriceText)
                        else -> NumberUtil.parseDouble(it.latestPriceText)
                    }
                    defaultPrice
                } ?: 0.0
                if (orientation == OrderOrientation.BUY) {
                    // The buy panel is shown only once omnibusAsset has arrived; before that the
                    // tap only logs the event.
                    omnibusAsset?.let { asset ->
                        edt_market_order.clearFocus()
                        edt_market_order.hideKeyboard()
                        // The field is emptied first, so the quantity comes solely from the panel
                        // callback, whose setText also refreshes the estimate.
                        edt_market_order.setText("")

                        // Cost of the original quantity at the current price, passed through
                        // NumberUtil.decimalTwoDigital and parsed back to a Double.
                        originalCost =
                            NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(originalQuantity * price))

                        rule_market_order.showRuleForBuy(
                            stockDetail?.symbol ?: "",
                            asset,
                            price,
                            originalCost,
                            true,
                            false
                        ) { quantity ->
                            edt_market_order?.setText(quantity.toString())
                        }
                    }

                } else {
                    edt_market_order.clearFocus()
                    edt_market_order.hideKeyboard()
                    edt_market_order.setText("")
                    // The sell panel is offered the held position, or 0 without holding data.
                    rule_market_order.showRuleForSell(
                        holding?.positionInteger ?: 0,
                        isPaper = true
                    ) { quantity ->
                        edt_market_order?.setText(quantity.toString())
                    }
                }
            }

            //记录用户使用打点
            FirebaseAnalyticsModel.logEvent("simulatetrade_qs")
        }

        // Edit mode: orientation, validity and quantity come from the order. No direction click
        // listener is set, so the side cannot be flipped.
        baseOrder?.let { order ->

            orientation = order.orientation
            validTime = order.validTime
            originalQuantity = order.quantity
            edt_market_order.setText(order.quantity.toString())
            edt_market_order.moveSelectionToLast()

            // 移除线样式
            line_market_order_direction.visibility = View.GONE
            tv_market_order_direction.setTextColor(getCompatColor(R.color.base_main_text))

            // Tag 0 for DAY orders and 1 for any other validity; initUI applies the same mapping
            // in both branches.
            val disableTag =
                if ((validTime == OrderValidTime.DAY)) 0 else 1
            expiration_market_order.disableView(disableTag)

        } ?: kotlin.run {

            // Closing a position prefills its size; a zero quantity leaves the field empty.
            if (closeQuantity > 0) {
                edt_market_order.setText(closeQuantity.toString())
            }

            // 添加线样式
            line_market_order_direction.setBackgroundResource(R.drawable.place_order_line_paper)
            tv_market_order_direction.setTextColor(getCompatColor(R.color.paper_bg))

            // New-order mode only. Flipping clears the quantity and closes the panel before
            // switchOrientation reapplies the labels.
            tv_market_order_direction.setOnClickListener {
                orientation =
                    if (orientation == OrderOrientation.BUY) OrderOrientation.SELL else OrderOrientation.BUY
                edt_market_order.clearFocus()
                edt_market_order.hideKeyboard()
                edt_market_order.setText("")
                rule_market_order.dismiss()
                switchOrientation()

                //记录用户使用打点
                FirebaseAnalyticsModel.logEvent("simulatetrade_action")
            }

            val disableTag =
                if ((validTime == OrderValidTime.DAY)) 0 else 1
            expiration_market_order.disableView(disableTag)
        }

        // Runs after both branches, so labels and quick-select visibility match the final
        // orientation.
        switchOrientation()

        tv_market_order_est_cost.setOnClickListener {

            activity?.let {

                // Recomputed here rather than read from estCostWithCommission, so the margin check
                // uses the current field text.
                val quantity = NumberUtil.parseInt(edt_market_order.text.toString())

                val price = stockDetail?.let {
                    val defaultPrice = when {
                        it.isPostMarket -> it.hourTradingPriceText
                        it.isPreMarket -> it.hourTradingPriceText
                        else -> it.latestPriceText
                    }
                    defaultPrice
                } ?: "0.0"
                val priceDouble = NumberUtil.parseDouble(price)
                val estCost = priceDouble * quantity
                // The reference dialog exists only on this host type; on any other activity the
                // tap just logs the event.
                if (it is PlacePaperBasicOrderActivity) {

                    it.showOrderReferenceDialog(
                        orientation == OrderOrientation.BUY,
                        buildOrder(),
                        isMargin(estCost, orientation, omnibusAsset),
                        isOBShort(holding, orientation, quantity)
                    )
                }
            }

            //记录用户使用打点
            FirebaseAnalyticsModel.logEvent("simulatetrade_info")
        }

    }

    // A new OrderKeyboard is attached on every call, and switchOrientation calls this on every
    // direction change; gaining focus closes the quick-select panel.
    private fun setKeyboard() {
        activity?.let {
            val mOrderKeyboard = OrderKeyboard(it, 3)
            mOrderKeyboard.attachTo(
                edt_market_order,
                { _, shouldFocus ->
                    if (shouldFocus) {
                        rule_market_order.dismiss()
                    }
                },
                null,
                1,
                false,
                true
            )
        }
    }

    // Buy shows the cost title and always offers quick select; sell shows the credit title and
    // offers quick select only when the held position is above zero.
    private fun switchOrientation() {

        setKeyboard()

        if (orientation == OrderOrientation.BUY) {
            tv_market_order_est_cost_title.setText(getCompatString(R.string.basic_order_est_cost))
            tv_market_order_direction.text = getCompatString(R.string.basic_order_buy)
            tv_market_order_quick_select.visibility = View.VISIBLE
        } else {
            tv_market_order_est_cost_title.setText(getCompatString(R.string.basic_order_est_credit))
            tv_market_order_direction.text = getCompatString(R.string.basic_order_sell)
            tv_market_order_quick_select.visibility =
                if ((holding?.positionInteger
                        ?: 0) > MIN_COUNT
                ) View.VISIBLE else View.GONE
        }
        updateESTCost()
    }

    private fun updateESTCost() {
        // Guards against calls that arrive when the view is unavailable, such as updateStockDetail
        // running before initUI.
        if (edt_market_order != null) {
            val quantity = NumberUtil.parseInt(edt_market_order.text.toString())
            val price = stockDetail?.let {
                val defaultPrice = when {
                    it.isPostMarket -> it.hourTradingPriceText
                    it.isPreMarket -> it.hourTradingPriceText
                    else -> it.latestPriceText
                }
                defaultPrice
            } ?: "0.0"
            val priceDouble = NumberUtil.parseDouble(price)
            // For example, quantity 100 at price text "12.5" gives 1250.0; cost and originCost
            // come out equal.
            estCostWithCommission = priceDouble * quantity
            val cost = estCostWithCommission
            val originCost = quantity * NumberUtil.parseDouble(price)
            updateEstCost(
                tv_market_order_est_cost,
                cost,
                holding,
                orientation,
                quantity,
                omnibusAsset,
                originCost,
                inputFilter.digitsAfterDot
            )
        }
    }

    override fun updateStockDetail(stockDetail: StockDetail) {
        // Only the first detail picks the input filter and refreshes the estimate. Later details
        // are just stored and are picked up on the next text change or orientation switch.
        if (this.stockDetail == null) {
            this.stockDetail = stockDetail
            inputFilter = when {
                // A latest price of 3.2 selects PRICE_INPUT_FILTER; 0.5 selects
                // PRICE_INPUT_FILTER_PRECISION.
                stockDetail.latestPrice >= 1 -> DecimalDigitsEditFilter.PRICE_INPUT_FILTER
                else -> DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }
            updateESTCost()
        } else {
            this.stockDetail = stockDetail
        }
    }

    override fun updateHolding(holding: Holding) {
        this.holding = holding
        // Quick-select visibility is touched only while selling, because buy mode always shows it.
        if (orientation == OrderOrientation.SELL) {
            tv_market_order_quick_select?.visibility =
                if (holding.positionInteger > MIN_COUNT) View.VISIBLE else View.GONE
        }
    }

    override fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {
        super.updateOmnibusAsset(omnibusAsset)
        // Stored after the super call; later reads the quick-select buy panel, the margin check
        // and updateEstCost.
        this.omnibusAsset = omnibusAsset
    }

    override fun buildOrder(): MarketOrder? {
        // Returns null without stock data, for an empty field, or for a quantity of zero or less.
        if (stockDetail == null) {
            return null
        }

        val quantityStr = edt_market_order.text.toString()

        if (TextUtils.isEmpty(quantityStr)) {
            return null
        }

        val quantity = NumberUtil.parseInt(quantityStr)

        if (quantity <= MIN_COUNT) {
            return null
        }

        // Parsed from the displayed estimate with commas stripped, so "1,250.00" becomes 1250.0.
        val price = NumberUtil.parseDouble(
            tv_market_order_est_cost.text.toString().replace(",", "")
        )

        val targetPrice = stockDetail?.let {
            val defaultPrice = when {
                it.isPostMarket -> NumberUtil.parseDouble(it.hourTradingPriceText)
                it.isPreMarket -> NumberUtil.parseDouble(it.hourTradingPriceText)
                else -> NumberUtil.parseDouble(it.latestPriceText)
            }
            defaultPrice
        } ?: 0.0

        // Recomputed so the order carries the original quantity's cost at the current price.
        originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(originalQuantity * targetPrice))

        return MarketOrder(
            stockDetail!!.symbol,
            stockDetail!!.nameCN,
            OrderType.MKT,
            orientation,
            quantity,
            validTime,
            price,
            estCostWithCommission = estCostWithCommission,
            originalPrice = targetPrice,
            originalCost = originalCost
        )
    }

    // Builder-style setter; it matters only when called before initUI, and the fragment is
    // returned for chaining.
    fun setOrientation(orientation: OrderOrientation): PaperMarketOrderFragment {
        this.orientation = orientation
        return this
    }

    // Anything other than a MarketOrder, including null, is ignored, and the fragment stays in
    // new-order mode.
    fun modifyOrder(baseOrder: BaseOrder?): PaperMarketOrderFragment {
        (baseOrder as? MarketOrder)?.let {
            this.baseOrder = it
        }
        return this
    }

    fun closeOrder(closeToBuy: Boolean, closeQuantity: Int): PaperMarketOrderFragment {
        // A non-positive quantity leaves both orientation and closeQuantity unchanged.
        if (closeQuantity > 0) {
            this.orientation =
                if (closeToBuy) { OrderOrientation.BUY } else { OrderOrientation.SELL }
            this.closeQuantity = closeQuantity
        }
        return this
    }

    override fun getOrientation() = orientation

    override fun clearQuantity() {
        // Safe calls, because this may run when the views are not available.
        edt_market_order?.setText("")
        rule_market_order?.dismiss()
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()

        // Runs once the main message queue goes idle; returning false removes the handler after
        // one run. The second guide notice is shown from the first notice's callback.
        Looper.myQueue().addIdleHandler {
            activity?.let {
                GuideHelper.showPlaceOrderNotice1(it, tv_market_order_direction) {
                    GuideHelper.showPlaceOrderNotice3(it, tv_market_order_est_cost)
                }
            }
            false
        }
    }
}
