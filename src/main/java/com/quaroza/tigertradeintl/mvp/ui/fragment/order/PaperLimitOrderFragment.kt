/*
 * Drives the paper-trading limit-order form. A price field and a quantity field, each with stepper
 * buttons, feed an estimated cost, and buildOrder turns them into a LimitOrder. The host sets it
 * up through the chained setters (setSymbol, setOrientation, modifyOrder, closeOrder) before
 * initUI runs, and those values decide whether the form opens as an edit of an existing order, a
 * closing order or a new order. Market data arrives later through updateStockDetail, updateHolding
 * and updateOmnibusAsset. Every text change in either field runs updateESTCost, so the estimate
 * that buildOrder reads back from the screen follows the inputs.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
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
import com.quaroza.tigertradeintl.app.utils.showBottomSelectContentSheetDialog
import com.quaroza.tigertradeintl.app.utils.showOrderBookDialog
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExecuteDuringView
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderExpirationView
import com.quaroza.tigertradeintl.widget.trade.ShortMarginRuleView

/** 模拟交易限价单
 * */
class PaperLimitOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {


    /**
     * Order being edited; set only by modifyOrder, and when non-null initUI takes the edit branch,
     * which ignores closeQuantity.
     */
    private var baseOrder: LimitOrder? = null
    /**
     * Prefilled quantity for a closing order; zero means none, and closeOrder only stores values
     * above zero.
     */
    private var closeQuantity: Int = 0

    private var stockDetail: StockDetail? = null
    private var symbol: String? = null

    private var holding: Holding? = null
    private var omnibusAsset: OmnibusAsset? = null

    /**
     * Default price filter, step and accuracy apply only until the first updateStockDetail
     * replaces all three from the stock's latest price.
     */
    private var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    private var step = 0.01
    private var accuracy = 2
    /**
     * Read by initUI and switchOrientation, so any value set through setOrientation or closeOrder
     * must arrive before the view is built.
     */
    private var orientation = OrderOrientation.BUY
    /**
     * Only ever replaced from an edited order; a new order keeps DAY.
     */
    private var validTime: OrderValidTime = OrderValidTime.DAY
    private var outsideRth = false

    /**
     * Despite the name, this holds just quantity × price as computed in updateESTCost, and
     * buildOrder copies it into the order.
     */
    private var estCostWithCommission: Double = 0.0
    /**
     * Stays 0.0 except when editing, where initUI sets it from the edited order's limit price
     * times quantity.
     */
    private var originalCost = 0.0

    override fun getLayoutResId(): Int = R.layout.fragment_limit_order

    override fun initUI() {

        requireView().findViewById<TextView>(R.id.tv_limit_order_direction).apply {
            isFocusableInTouchMode = true
        }

        requireView().findViewById<EditText>(R.id.edt_limit_order_price).apply {
            // Installs the default filter; updateStockDetail swaps it once the real precision is
            // known.
            filters = arrayOf<InputFilter>(inputFilter)
        }

        requireView().findViewById<EditText>(R.id.edt_limit_order_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The rule view is hidden because the quantities it offers were computed from the
                // price in effect when it was opened.
                updateESTCost()
                requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<ImageView>(R.id.iv_limit_order_price_minus).setOnClickListener {
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString())
            // Steps down, but clamps to MIN_PRICE when another step would reach or pass it; with
            // step 0.01, a price of 0.015 becomes 0.005, while 0.01 becomes 0.
            val newPrice = if (price > MIN_PRICE + step) price - step else MIN_PRICE
            // Formats with the filter's digit count, so the stepped value fits what the field's
            // filter accepts.
            requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatNumber(newPrice, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
        }

        requireView().findViewById<ImageView>(R.id.iv_limit_order_price_plus).setOnClickListener {
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString())
            // Steps up, clamping to MAX_PRICE near the top; with step 0.01, a price of
            // 9,999,999.995 is not below 9,999,999.99, so it becomes 10,000,000.
            val newPrice = if (price < MAX_PRICE - step) price + step else MAX_PRICE
            requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatNumber(newPrice, inputFilter.digitsAfterDot, inputFilter.digitsAfterDot, false))
            requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
        }
        // Long-press repeat is registered on both price steppers, so holding a button keeps
        // stepping.
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_limit_order_price_minus))
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_limit_order_price_plus))


        requireView().findViewById<TextView>(R.id.tv_limit_order_market_price).apply {
            setBackgroundResource(R.drawable.place_order_rec_paper_bg)
            setTextColor(getColorStateList(R.drawable.base_btn_text_paper))
            text = getCompatString(R.string.basic_order_target_price)
        }

        // Offers the last, bid or ask price as a quick fill for the price field, with "--" in the
        // descriptions when no stock detail is loaded yet.
        requireView().findViewById<TextView>(R.id.tv_limit_order_market_price).setOnClickListener {
            val options = arrayOf(getCompatString(R.string.basic_order_market_price),
                    getCompatString(R.string.basic_order_bid_price),
                    getCompatString(R.string.basic_order_ask_price))

            val content = arrayOf(
                    String.format(getCompatString(R.string.basic_order_market_price_content), stockDetail?.symbol ?: "--"),
                    String.format(getCompatString(R.string.basic_order_bid_price_content), stockDetail?.symbol ?: "--"),
                    String.format(getCompatString(R.string.basic_order_ask_price_content), stockDetail?.symbol ?: "--")
            )

            childFragmentManager.showBottomSelectContentSheetDialog(getCompatString(R.string.basic_order_target_price_choose), options, content,
                    onSelect = { dialog, position ->
                        when (position) {
                            // Last price: the extended-hours price text is used when the stock is
                            // pre- or post-market, otherwise the regular latest price text. It is
                            // parsed and re-formatted to the current accuracy.
                            0 -> {
                                stockDetail?.let {
                                    val share = if (it.isPostMarket) {
                                        it.hourTradingPriceText
                                    } else {
                                        if (it.isPreMarket) it.hourTradingPriceText else it.latestPriceText
                                    }

                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatNumber(NumberUtil.parseDouble(share), accuracy, accuracy, false))
                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                                }
                            }
                            // Bid and ask are formatted to the same accuracy; with no stock
                            // detail, nothing is written but the dialog still closes.
                            1 -> {
                                stockDetail?.let {
                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatNumber(it.bidPrice, accuracy, accuracy, false))
                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                                }
                            }
                            2 -> {
                                stockDetail?.let {
                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatNumber(it.askPrice, accuracy, accuracy, false))
                                    requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                                }
                            }
                        }
                        dialog.dismiss()
                    })
        }

        requireView().findViewById<TextView>(R.id.tv_limit_order_quick_select).apply {
            setBackgroundResource(R.drawable.place_order_rec_paper_bg)
            setTextColor(getColorStateList(R.drawable.base_btn_text_paper))
        }

        // Toggles the quick-select rule view. A tap while it is visible only hides it; otherwise
        // the quantity is cleared and the keyboard hidden before the rule for the current side is
        // shown. The analytics event is logged in both cases.
        requireView().findViewById<TextView>(R.id.tv_limit_order_quick_select).setOnClickListener {
            if (requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).visibility == View.VISIBLE) {
                requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
            } else {

                val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString())
                if (orientation == OrderOrientation.BUY) {
                    // A buy suggestion needs the account asset, so the tap does nothing until
                    // updateOmnibusAsset has delivered one. The current price and originalCost go
                    // into the rule so it can work out affordable quantities.
                    omnibusAsset?.let {
                        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                        requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).showRuleForBuy(symbol.orEmpty(), it, price, originalCost, true, false) { quantity ->
                            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity)?.setText(quantity.toString())
                        }
                    }
                } else {
                    requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                    requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                    requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                    // A sell suggestion is based on the held position, which counts as 0 when no
                    // holding has arrived.
                    requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).showRuleForSell(holding?.positionInteger
                            ?: 0, isPaper = true) { quantity ->
                        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity)?.setText(quantity.toString())
                    }
                }
            }
            //埋点
            FirebaseAnalyticsModel.logEvent("simulatetrade_qs")
        }


        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateESTCost()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Decrements by one, but any value of 1 or less becomes MIN_COUNT (0).
        requireView().findViewById<ImageView>(R.id.iv_limit_order_quantity_minus).setOnClickListener {
            val quantity = NumberUtil.parseLong(requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString())
            val newQuantity = if (quantity > 1) quantity - 1 else MIN_COUNT
            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("$newQuantity")
            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).moveSelectionToLast()
            requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_limit_order_quantity_plus).setOnClickListener {
            val quantity = NumberUtil.parseLong(requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString())
            // Increments by one, capped at MAX_COUNT; 999,999,999 or more becomes 1,000,000,000.
            val newQuantity = if (quantity < MAX_COUNT - 1) quantity + 1 else MAX_COUNT
            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("$newQuantity")
            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).moveSelectionToLast()
            requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
        }
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_limit_order_quantity_minus))
        LongPressUtil.registerRepeatedEvent(requireView().findViewById<ImageView>(R.id.iv_limit_order_quantity_plus))


        // Edit branch: direction, extended-hours flag and validity come from the existing order.
        // The direction underline is hidden and no direction tap listener is set, so the side
        // cannot change.
        if (baseOrder != null && baseOrder is LimitOrder) {
            //改单
            orientation = baseOrder!!.orientation
            outsideRth = baseOrder!!.outsideRth
            validTime = baseOrder!!.validTime
            // Cost of the order as placed, from limit price × quantity run through
            // decimalTwoDigital and parsed back; e.g. 12.5 × 100 gives 1250.0.
            originalCost = NumberUtil.parseDouble(NumberUtil.decimalTwoDigital(baseOrder!!.limitPrice * baseOrder!!.quantity))

            requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(NumberUtil.formatPrice(baseOrder!!.limitPrice, false))
            requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
            requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("${baseOrder!!.quantity}")
            requireView().findViewById<View>(R.id.line_limit_order_direction).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_limit_order_direction).setTextColor(getCompatColor(R.color.base_main_text))

            // Both selectors are given the edited order's values through disableView; only the
            // new-order branch gets a callback that can change outsideRth.
            requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_limit_order).disableView(if (outsideRth) 1 else 0)
            requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_limit_order).disableView(if (validTime == OrderValidTime.DAY) 0 else 1)

        } else {
            //非改单

            if (closeQuantity > 0) {
                //平仓单
                requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText(closeQuantity.toString())
            }

            // New or closing order: the direction text is tappable and toggles between buy and
            // sell.
            requireView().findViewById<View>(R.id.line_limit_order_direction).setBackgroundResource(R.drawable.place_order_line_paper)
            requireView().findViewById<TextView>(R.id.tv_limit_order_direction).setTextColor(getCompatColor(R.color.paper_bg))

            requireView().findViewById<TextView>(R.id.tv_limit_order_direction).setOnClickListener {
                // Anything other than BUY switches to BUY, so the toggle always lands on one of
                // the two sides.
                orientation = when (orientation) {
                    OrderOrientation.BUY -> OrderOrientation.SELL
                    else -> OrderOrientation.BUY
                }
                requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).clearFocus()
                requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).hideKeyboard()
                // Quantity and rule view are reset because a quantity chosen for one side has no
                // meaning on the other.
                requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).setText("")
                requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
                switchOrientation()
                //埋点
                FirebaseAnalyticsModel.logEvent("simulatetrade_action")
            }

            // Index 0 means regular hours only; switchExecuteDuring maps any other index to
            // outsideRth = true.
            requireView().findViewById<PlaceOrderExecuteDuringView>(R.id.execute_during_limit_order).initView(if (outsideRth) 1 else 0, type = 2, callback = switchExecuteDuring)
            requireView().findViewById<PlaceOrderExpirationView>(R.id.expiration_limit_order).disableView(if (validTime == OrderValidTime.DAY) 0 else 1)
        }

        // Runs for both branches, so labels, keyboards and the estimate match the orientation set
        // above.
        switchOrientation()

        // Shows the order reference only when the host is PlacePaperBasicOrderActivity. The dialog
        // receives buildOrder(), which may be null for incomplete input, plus margin and short
        // flags computed from quantity × price.
        requireView().findViewById<TextView>(R.id.tv_limit_order_est_cost).setOnClickListener {
            activity?.let { baseActivity ->
                val quantity = NumberUtil.parseInt(requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString())
                val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString()) + 0


                if (baseActivity is PlacePaperBasicOrderActivity) {
                    baseActivity.showOrderReferenceDialog(orientation == OrderOrientation.BUY, buildOrder(),
                            isMargin(quantity * price, orientation, omnibusAsset), isOBShort(holding, orientation, quantity))
                }
            }
            //埋点
            FirebaseAnalyticsModel.logEvent("simulatetrade_info")
        }
    }

    /**
     * Initialized when the fragment is constructed, so it is already set when initUI passes it to
     * the execute-during view.
     */
    private val switchExecuteDuring: (Int) -> Unit = {
        //埋点
        FirebaseAnalyticsModel.logEvent("simulatelimittrade_hours")
        outsideRth = it != 0
    }

    /**
     * Reattaches both custom keyboards. It runs on every orientation switch and on the first stock
     * detail once the view exists.
     */
    private fun setKeyboard() {
        activity?.let {
            // Keyboard variant 2 when the user has either market-depth permission, otherwise 1.
            val support = if (AuthModel.haveUSArcaPermission() || AuthModel.haveUSTotalViewPermission()) 2 else 1
            val normalKeyboard = OrderKeyboard(it, support)
            normalKeyboard.attachTo(requireView().findViewById<EditText>(R.id.edt_limit_order_price), onActionListener = { level ->
                if (level == 1 && symbol != null && fragmentManager != null && stockDetail != null) {
                    fragmentManager!!.showOrderBookDialog(symbol!!, stockDetail!!, 1, priceChooseListener = { price ->
                        requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(price.toString())
                    })
                }
            }, confirmColor = 1, showShadow = true)

            // Quantity field uses keyboard variant 3, and focusing it hides the rule view.
            val numberKeyboard = OrderKeyboard(it, 3)
            numberKeyboard.attachTo(requireView().findViewById<EditText>(R.id.edt_limit_order_quantity), onFocusChangeListener = { _, hasFocus ->
                if (hasFocus)
                    requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order).dismiss()
            }, confirmColor = 1, showShadow = true)
        }
    }

    /**
     * Applies side-specific labels. A sell shows the quick-select button only with a positive
     * position (0 when no holding), and the estimate is recomputed because its meaning flips
     * between cost and credit.
     */
    private fun switchOrientation() {
        setKeyboard()
        when (orientation) {
            OrderOrientation.BUY -> {
                requireView().findViewById<TextView>(R.id.tv_limit_order_est_cost_title).text = getCompatString(R.string.basic_order_est_cost)
                requireView().findViewById<TextView>(R.id.tv_limit_order_direction).text = getCompatString(R.string.basic_order_buy)
                requireView().findViewById<TextView>(R.id.tv_limit_order_quick_select).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tv_limit_order_est_cost_title).text = getCompatString(R.string.basic_order_est_credit)
                requireView().findViewById<TextView>(R.id.tv_limit_order_direction).text = getCompatString(R.string.basic_order_sell)
                requireView().findViewById<TextView>(R.id.tv_limit_order_quick_select).visibility = if ((holding?.positionInteger
                                ?: 0) > 0) View.VISIBLE else View.GONE
            }
        }
        updateESTCost()
    }

    /**
     * No-op while the fragment has no view, which matters because updateStockDetail can call it
     * before initUI. It computes quantity × price (e.g. 100 × 12.34 = 1234.0) and hands it, with
     * holding, asset and the filter's digit count, to updateEstCost for display.
     */
    private fun updateESTCost() {
        view?.findViewById<EditText>(R.id.edt_limit_order_quantity)?.let {
            val quantity = NumberUtil.parseInt(requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString())
            val price = NumberUtil.parseDouble(requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString()) + 0
            estCostWithCommission = quantity * price

            updateEstCost(requireView().findViewById(R.id.tv_limit_order_est_cost),
                    estCostWithCommission, holding, orientation, quantity, omnibusAsset, quantity * price, inputFilter.digitsAfterDot)
        }
    }

    /**
     * Only the first detail sets precision: a latest price of 1 or more gives step 0.01, 2
     * decimals and PRICE_INPUT_FILTER, while 0.85 gives step 0.0001, 4 decimals and the precision
     * filter. Later details only replace the stored object, so the precision stays fixed even if
     * the price crosses 1.
     */
    override fun updateStockDetail(stockDetail: StockDetail) {
        if (this.stockDetail == null) {
            step = if (stockDetail.latestPrice >= 1) 0.01 else 0.0001
            accuracy = if (stockDetail.latestPrice >= 1) 2 else 4
            inputFilter = if (stockDetail.latestPrice >= 1) {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            } else {
                DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
            }
            // The filter is applied only if the view exists; otherwise initUI installs the updated
            // inputFilter field later.
            view?.findViewById<EditText>(R.id.edt_limit_order_price)?.filters = arrayOf<InputFilter>(inputFilter)
            this.stockDetail = stockDetail
            updateESTCost()
            view?.let { setKeyboard() }
            return
        }
        this.stockDetail = stockDetail
    }

    /**
     * Stored for sell quick-select and the estimate. Visibility changes here only while selling,
     * since buying always shows the button.
     */
    override fun updateHolding(holding: Holding) {
        this.holding = holding
        if (orientation == OrderOrientation.SELL) {
            view?.findViewById<TextView>(R.id.tv_limit_order_quick_select)?.visibility = if (holding.positionInteger > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Kept for the buy quick-select rule and the margin check in the reference dialog.
     */
    override fun updateOmnibusAsset(omnibusAsset: OmnibusAsset) {
        super.updateOmnibusAsset(omnibusAsset)
        this.omnibusAsset = omnibusAsset
    }

    /**
     * Returns null when there is no stock detail, either field is empty, or quantity or price
     * parses to zero or less. Price and limitPrice are the same value.
     */
    override fun buildOrder(): LimitOrder? {
        if (stockDetail == null) {
            return null
        }
        val quantityStr = requireView().findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString()
        if (TextUtils.isEmpty(quantityStr)) {
            return null
        }

        val priceStr = requireView().findViewById<EditText>(R.id.edt_limit_order_price).text.toString()
        if (TextUtils.isEmpty(priceStr)) {
            return null
        }
        val quantity = NumberUtil.parseInt(quantityStr)
        val price = NumberUtil.parseDouble(priceStr)

        if (quantity <= 0 || price <= 0) return null

        return LimitOrder(symbol = stockDetail!!.symbol,
                name = stockDetail!!.nameCN,
                orderType = OrderType.LIMIT_ORDER,
                orientation = orientation,
                quantity = quantity,
                validTime = validTime,
                estCost = NumberUtil.parseDouble(requireView().findViewById<TextView>(R.id.tv_limit_order_est_cost).text.toString().replace(",", "")),
                price = price,
                outsideRth = outsideRth,
                estCostWithCommission = estCostWithCommission,
                limitPrice = price,
                originalCost = originalCost)
    }


    override fun onVisible() {
        super.onVisible()
        //埋点
        FirebaseAnalyticsModel.logEvent("simulatelimittrade_page")
    }

    /**
     * Emptying the field fires the quantity watcher, which recomputes the estimate.
     */
    override fun clearQuantity() {
        requireView().findViewById<EditText>(R.id.edt_limit_order_quantity)?.setText("")
        requireView().findViewById<ShortMarginRuleView>(R.id.rule_limit_order)?.dismiss()
    }

    override fun getOrientation(): OrderOrientation {
        return orientation
    }

    /**
     * Chained setters return this and are meant to be called before initUI, which reads their
     * values once.
     */
    fun setOrientation(orientation: OrderOrientation): PaperLimitOrderFragment {
        this.orientation = orientation
        return this
    }

    /**
     * Only a LimitOrder is kept; any other BaseOrder or null leaves the form as a new order.
     */
    fun modifyOrder(baseOrder: BaseOrder?): PaperLimitOrderFragment {
        if (baseOrder is LimitOrder) {
            this.baseOrder = baseOrder
        }
        return this
    }

    /**
     * A quantity of zero or less is ignored, leaving orientation unchanged. When modifyOrder was
     * also called, the edit branch wins and this quantity is not used.
     */
    fun closeOrder(closeToBuy: Boolean, closeQuantity: Int): PaperLimitOrderFragment {
        if (closeQuantity > 0) {
            orientation = if (closeToBuy) OrderOrientation.BUY else OrderOrientation.SELL
            this.closeQuantity = closeQuantity
        }
        return this
    }

    fun setSymbol(symbol: String): PaperLimitOrderFragment {
        this.symbol = symbol
        return this
    }

    /**
     * Bounds for the price and quantity steppers only; typed values are not checked against them
     * here.
     */
    companion object {
        private const val MAX_COUNT: Long = 1000000000
        private const val MIN_COUNT: Long = 0
        private const val MAX_PRICE: Double = 10000000.0
        private const val MIN_PRICE: Double = 0.0
    }
}
