/*
 * An Android screen for entering or editing an advanced order (stop loss, stop limit, trailing
 * stop or OTO) for one stock or option, with one order-form fragment at a time in a single
 * container. initVariables reads the intent extras. initViews wires the header and arrow controls,
 * then switchOrderView builds the first fragment. loadDataOnCreate and loadDataOnResume ask the
 * presenter for detail, position, assets, open orders and an order id. The presenter's success
 * callbacks cache stockDetail, optionDetail, holding and placeOrderInfo and forward them to the
 * current fragment, and switchOrderView re-pushes the cache whenever it builds a new fragment.
 * New-order previews do nothing until getMaxOrderIdSuccess has stored placeOrderInfo.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.OrderEvent
import com.quaroza.tigertradeintl.app.config.QuoteEvent
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.showPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.PlaceBasicOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BasePlaceOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.DecimalDigitsEditFilter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.OTOOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.TrailingStopOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.TrailingStopOrderFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderAskBidView
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderReferenceDialog

import io.reactivex.functions.Consumer

import java.util.Locale

import timber.log.Timber

class PlaceAdvancedOrderActivity : BaseInjectActivity<PlaceBasicOrderPresenter>(),
    PlaceBasicOrderContract.View {

    /**
     * The fragment now shown in the container. Every switchOrderView call replaces it with a new
     * instance, so anything stored on the old instance is lost unless it is cached here on the
     * activity.
     */
    var currentFragment: BasePlaceOrderFragment? = null

    /**
     * Price input filter that the fragments can read. getStockDetailSuccess picks it from the
     * latest price and the market. Until that callback runs, it stays on the precision variant.
     */
    var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    /**
     * Holds one of the ORDER_TYPE_* constants and decides which fragment switchOrderView builds.
     * In switchOrderView, any value outside 0..3 falls into the stop loss branch.
     */
    private var currentOrderType = 0

    /**
     * Required extra: initVariables uses !!, so it throws if "symbol" is missing.
     */
    lateinit var symbol: String

    /**
     * When true, the screen edits baseOrder instead of placing a new order. The type switcher is
     * hidden and no max order id is requested.
     */
    var isModify: Boolean = false
    var baseOrder: BaseOrder? = null
    var isOption: Boolean = false
    var expiry: Long = 0
    /**
     * Like right, strike is read with !!, so the extra must be present even when isOption is
     * false. It is also used to build the composite option symbol.
     */
    lateinit var strike: String
    lateinit var right: String
    /**
     * Buy or sell side used to configure each new fragment. The fragment's primary-order callback
     * can change it, so the side survives a switch of order type.
     */
    private var isBuy = true
    var isHK = false

    /**
     * Source of the order id for new-order previews. It stays null until getMaxOrderIdSuccess sets
     * it, and it is never requested in modify mode.
     */
    var placeOrderInfo: PlaceOrderInfo? = null
    /**
     * Latest presenter results. switchOrderView re-sends each non-null value to a freshly built
     * fragment so the fragment does not wait for the next callback.
     */
    var stockDetail: StockDetail? = null
    var optionDetail: OptionDetail? = null
    var holding: Holding? = null

    /**
     * Order type codes, as passed in the "orderType" extra and cycled by the arrow buttons.
     */
    companion object {
        const val ORDER_TYPE_STOP_LOSS = 0
        const val ORDER_TYPE_STOP_LIMIT = 1
        const val ORDER_TYPE_TRAILING_STOP = 2
        const val ORDER_TYPE_OTO = 3
    }

    /**
     * Reads every extra before the views exist. The as? cast turns a missing or foreign
     * "baseOrder" into null instead of throwing. In modify mode the passed order type is ignored
     * and the type comes from the order's class: a null baseOrder or an unmatched subclass gives
     * stop loss, so OTO is never chosen when modifying.
     */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")!!
        currentOrderType = intent.getIntExtra("orderType", 0)
        isModify = intent.getBooleanExtra("isModify", false)
        baseOrder = intent.getSerializableExtra("baseOrder") as? BaseOrder
        isOption = intent.getBooleanExtra("isOption", false)
        expiry = intent.getLongExtra("expiry", 0)
        strike = intent.getStringExtra("strike")!!
        right = intent.getStringExtra("right")!!
        isHK = intent.getBooleanExtra("isHK", false)
        isBuy = intent.getBooleanExtra("isBuy", true)

        if (isModify) {
            currentOrderType = when (baseOrder) {
                is StopLossOrder -> {
                    ORDER_TYPE_STOP_LOSS
                }
                is StopLimitOrder -> {
                    ORDER_TYPE_STOP_LIMIT
                }
                is TrailingStopOrder -> {
                    ORDER_TYPE_TRAILING_STOP
                }
                else -> ORDER_TYPE_STOP_LOSS
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_place_advanced_order)

        initUI()
    }

    /**
     * Wires static controls first, then sets up modify or new mode. It ends with switchOrderView,
     * so the container always holds a form once the screen is built.
     */
    private fun initUI() {
        findViewById<ImageView>(R.id.iv_place_advanced_order_back).setOnClickListener {
            finish()
        }

        // Tapping the progress frame re-requests stock detail. showLoading and hideLoading swap
        // this frame's icon for a spinner while the request runs.
        findViewById<FrameLayout>(R.id.fl_progress_view).setOnClickListener {
            presenter?.getStockDetail(symbol)
            FirebaseAnalyticsModel.logEvent("trade_refresh")
        }

        // Submit handling lives in PlaceAdvancedOrderInitUIClickListener, which gets this activity
        // as its argument.
        findViewById<Button>(R.id.btn_place_advanced_order).setOnClickListener(
            PlaceAdvancedOrderInitUIClickListener(this))

        if (isOption) {
            findViewById<TextView>(R.id.tv_place_advanced_order_option).visibility = View.VISIBLE
            // Fills the options_info format with symbol, strike, upper-cased right and the expiry
            // formatted as "MMM dd, yyyy".
            findViewById<TextView>(R.id.tv_place_advanced_order_option).text = String.format(
                getCompatString(R.string.options_info), symbol, strike, right.toUpperCase(Locale.US), TimeUtil.toString(expiry, "MMM dd, yyyy"))
        }

        // In modify mode the type is fixed: the switcher frame is hidden, a static type label is
        // shown, and the button colour follows the existing order's orientation.
        if (isModify) {
            findViewById<Button>(R.id.btn_place_advanced_order).text = getCompatString(R.string.basic_order_preview_modified_order)
            findViewById<FrameLayout>(R.id.fl_place_advanced_order_switch).visibility = View.GONE
            findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).visibility = View.VISIBLE
            baseOrder?.run {
                switchOrientation(orientation)
            }
        } else {
            // The left arrow steps backward. For options only stop loss and stop limit toggle, and
            // any other code becomes stop limit. For stocks the cycle is stop loss → OTO →
            // trailing stop → stop limit → stop loss; for example, from STOP_LIMIT (1) one tap
            // gives STOP_LOSS (0) and the next gives OTO (3).
            findViewById<ImageView>(R.id.iv_place_advanced_order_arrow_left).setOnClickListener {
                currentOrderType = if (isOption) {
                    when (currentOrderType) {
                        ORDER_TYPE_STOP_LOSS -> {
                            ORDER_TYPE_STOP_LIMIT
                        }
                        ORDER_TYPE_STOP_LIMIT -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                        else -> {
                            ORDER_TYPE_STOP_LIMIT
                        }
                    }
                } else {
                    when (currentOrderType) {
                        ORDER_TYPE_STOP_LOSS -> {
                            ORDER_TYPE_OTO
                        }
                        ORDER_TYPE_STOP_LIMIT -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                        ORDER_TYPE_TRAILING_STOP -> {
                            ORDER_TYPE_STOP_LIMIT
                        }
                        ORDER_TYPE_OTO -> {
                            ORDER_TYPE_TRAILING_STOP
                        }
                        else -> {
                            ORDER_TYPE_TRAILING_STOP
                        }
                    }
                }

                switchOrderView()
            }
            // The right arrow is the reverse cycle: OTO → stop loss → stop limit → trailing stop →
            // OTO for stocks. For options it toggles between stop loss and stop limit, and any
            // other code becomes stop loss.
            findViewById<ImageView>(R.id.iv_place_advanced_order_arrow_right).setOnClickListener {
                currentOrderType = if (isOption) {
                    when (currentOrderType) {
                        ORDER_TYPE_STOP_LOSS -> {
                            ORDER_TYPE_STOP_LIMIT
                        }
                        ORDER_TYPE_STOP_LIMIT -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                        else -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                    }
                } else {
                    when (currentOrderType) {
                        ORDER_TYPE_OTO -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                        ORDER_TYPE_STOP_LOSS -> {
                            ORDER_TYPE_STOP_LIMIT
                        }
                        ORDER_TYPE_STOP_LIMIT -> {
                            ORDER_TYPE_TRAILING_STOP
                        }
                        ORDER_TYPE_TRAILING_STOP -> {
                            ORDER_TYPE_OTO
                        }
                        else -> {
                            ORDER_TYPE_STOP_LOSS
                        }
                    }
                }

                switchOrderView()
            }
        }

        // For HK symbols, when AuthModel.haveHKStokeQuoteBMP() returns true, the ask/bid view is
        // replaced by its hidden-state frame.
        if (isHK && AuthModel.haveHKStokeQuoteBMP()){
            findViewById<PlaceOrderAskBidView>(R.id.ask_bid_place_advanced_order).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_place_advanced_order_ask_bid_hide).visibility = View.VISIBLE
        }

        // The composite "symbol yyyyMMdd strike RIGHT" string is built even for stocks. The dialog
        // receives both forms together with isOption.
        findViewById<FrameLayout>(R.id.fl_place_advanced_order_position).setOnClickListener {
            val resultSymbol = "${symbol} ${ TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${ right.toUpperCase(Locale.US)}"
            supportFragmentManager.showPositionBottomDialog(symbol, resultSymbol, isHK, isModify, isOption)
            FirebaseAnalyticsModel.logEvent("trade_order&position")
        }

        switchOrderView()
    }

    /**
     * Sets the type labels, then builds and configures a new fragment for currentOrderType. It
     * places the fragment in the container, feeds it cached data and binds the side callback. OTO
     * gets no modifyOrder call, which matches modify mode never selecting OTO.
     */
    private fun switchOrderView() {
        // isBuy may have been changed by the previous fragment's callback, so the new form opens
        // on the side the user last picked.
        var orderOrientation = if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL

        currentFragment = when (currentOrderType) {
            ORDER_TYPE_STOP_LOSS -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text = getCompatString(R.string.basic_order_stop_loss_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text = getCompatString(R.string.basic_order_stop_loss_order)
                StopLossOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orderOrientation)
                    .modifyOrder(baseOrder)
                    .isHK(isHK)
                    .setSymbol(symbol)
            }
            ORDER_TYPE_STOP_LIMIT -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text = getCompatString(R.string.basic_order_stop_limit_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text = getCompatString(R.string.basic_order_stop_limit_order)
                StopLimitOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orderOrientation)
                    .modifyOrder(baseOrder)
                    .isHK(isHK)
                    .setSymbol(symbol)
            }
            ORDER_TYPE_OTO -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text = getCompatString(R.string.basic_order_oto_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text = getCompatString(R.string.basic_order_oto_order)
                OTOOrderFragment()
                    .setOrientation(orderOrientation)
                    .isHK(isHK)
                    .isOption(isOption)
                    .setSymbol(symbol)
            }
            ORDER_TYPE_TRAILING_STOP -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text = getCompatString(R.string.basic_order_trailing_stop_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text = getCompatString(R.string.basic_order_trailing_stop_order)
                TrailingStopOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orderOrientation)
                    .modifyOrder(baseOrder)
                    .isHK(isHK)
            }
            else -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text = getCompatString(R.string.basic_order_stop_loss_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text = getCompatString(R.string.basic_order_stop_loss_order)
                StopLossOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orderOrientation)
                    .modifyOrder(baseOrder)
                    .setSymbol(symbol)
                    .isHK(isHK)
            }
        }

        // The first call adds the fragment under the tag "place_advanced_order". Later calls
        // replace it under the same tag, so the container holds one order form at a time.
        if (null == findFragment(supportFragmentManager, "place_advanced_order")) {
            add(supportFragmentManager, currentFragment as Fragment, R.id.fl_place_advanced_order_container, "place_advanced_order")
        } else {
            replace(supportFragmentManager, currentFragment as Fragment, R.id.fl_place_advanced_order_container, "place_advanced_order")
        }

        stockDetail?.run {
            currentFragment?.updateStockDetail(this)
        }

        optionDetail?.run {
            currentFragment?.updateOptionDetail(this)
        }

        holding?.run {
            currentFragment?.updateHolding(this)
        }
        // Keeps isBuy in step with the form so the next switchOrderView starts on the same side.
        currentFragment?.bindPrimaryOrderCallback {
            this.isBuy = it
        }
    }

    /**
     * Runs once per creation. The order-event subscription lasts until ON_DESTROY, unlike the
     * quote subscription, so completion events are seen even while the activity is paused. A max
     * order id is only fetched for new orders, because modify mode uses baseOrder's id.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        CurrencyModel.updateCurrency()
        TCPConnectionModel.connect()
        OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_DESTROY))
            .subscribe(Consumer<OrderEvent> {
                // These events can come from this screen or from elsewhere; placeOrderSuccess and
                // the failure callbacks send them too. finish() is only called when isActive()
                // returns true for this activity.
                if (it.event == "ORDER_SUBMIT_ORDER_FINISH" ||
                    it.event == "ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR") {
                    if (this@PlaceAdvancedOrderActivity.isActive()) {
                        finish()
                    }
                }
            })
        presenter?.getStockDetail(symbol)
        if (isOption) {
            presenter?.getOptionDetail(symbol, expiry, strike, right)
        }
        if (!isModify) {
            presenter?.getMaxOrderId(symbol)
        }
    }

    /**
     * Runs on every resume. The quote subscription ends at ON_PAUSE and onPause drops the TCP
     * subscription, so both are set up again here. Positions are looked up by the composite option
     * string for options and by the plain symbol otherwise.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        registerEventObservable()
        presenter?.startTimer()

        if (isOption) {
            val resultSymbol = "${symbol} ${ TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${ right.toUpperCase(Locale.US)}"
            presenter?.getIndividualPosition(resultSymbol)
        } else {
            presenter?.getIndividualPosition(symbol)
        }
        presenter?.getPortfolioAsset()
        presenter?.getOpenOrder()
    }

    /**
     * subStockDetail only subscribes once stockDetail is loaded; on the first resume,
     * getStockDetailSuccess subscribes instead. Pushed markets are applied only when the symbol
     * matches the cached detail. They update that cached object in place and refresh the subtitle
     * and ask/bid, but the fragment is not called here.
     */
    private fun registerEventObservable() {
        subStockDetail()

        QuoteModel.getEventObservable()
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(Consumer<QuoteEvent> {
            if (it.event == "QUOTE_PUSH_STOCK_DETAIL" && it.stockMarket != null && this.stockDetail != null) {
                if (it.stockMarket.symbol == stockDetail?.symbol) {
                    Timber.w("QuoteModel getEventObservable update market")
                    stockDetail?.update(it.stockMarket)
                    updateSubtitleAskBid()
                }
            }
        })
    }

    /**
     * Pairs with the subscription made in registerEventObservable and getStockDetailSuccess, so no
     * stock push runs while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        TCPConnectionModel.unsubStockDetail(symbol)
    }

    /**
     * BUY gives a green submit button; every other orientation gives red.
     */
    fun switchOrientation(orientation: OrderOrientation) {
        when (orientation) {
            OrderOrientation.BUY -> {
                findViewById<Button>(R.id.btn_place_advanced_order).setBackgroundResource(R.drawable.base_btn_green)
            }
            else -> {
                findViewById<Button>(R.id.btn_place_advanced_order).setBackgroundResource(R.drawable.base_btn_red)
            }
        }
    }

    /**
     * Modify mode checks the order against the existing order id, falling back to 0 when baseOrder
     * is null. If the check says to preview, the reference dialog opens, with cash status from
     * TradeModel.totalAssets (false when absent). Otherwise the fragment's quantity is cleared.
     * New orders use placeOrderInfo's id and ReferenceDialogNoticeCallback, and nothing happens
     * while placeOrderInfo is still null.
     */
    fun showOrderReferenceDialog(isBuy: Boolean, order: BaseOrder?, isMargin: Boolean, isShort: Boolean, isHK: Boolean) {
        if (isModify) {
            OrderModel.noticePreviewOrderError(this, order, baseOrder?.orderId ?: 0L) { shouldPreview ->
                if (shouldPreview) {
                    PlaceOrderReferenceDialog(this, symbol, isBuy, order, baseOrder?.orderId ?: 0L, isMargin, isShort, isOption = isOption, isHK = isHK, isCash = TradeModel.totalAssets?.isCash() ?: false).show()
                } else {
                    currentFragment?.clearQuantity()
                }
            }
        } else {
            placeOrderInfo?.run {
                OrderModel.noticePreviewOrderError(this@PlaceAdvancedOrderActivity, order, placeOrderInfo!!.orderId,
                    ReferenceDialogNoticeCallback(placeOrderInfo!!, this@PlaceAdvancedOrderActivity, order, isBuy, isMargin, isShort, isHK))
            }
        }
    }

    /**
     * Runs the pre-preview check for an OTO pair with isAdvance set and the trigger order
     * attached. With no holding loaded, the position passed is Integer.MAX_VALUE. Nothing happens
     * until placeOrderInfo exists.
     */
    fun previewOTOOrder(primaryOrder: BaseOrder, triggerOrder: BaseOrder) {
        placeOrderInfo?.let { info ->
            val orderId = info.orderId
            val position = holding?.positionInteger ?:  Integer.MAX_VALUE
            OrderModel.noticeBeforePreview(this, primaryOrder, stockDetail, null, position, strike, right, expiry, orderId, isAdvance = true, triggerOrder = triggerOrder, callback = OTOPreviewNoticeCallback(info, this, primaryOrder, triggerOrder))
        }
    }

    /**
     * Subscribes to TCP stock pushes only for non-HK, non-option symbols whose detail is already
     * loaded.
     */
    private fun subStockDetail() {
        if (!isHK && stockDetail != null && !isOption) {
            TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
        }
    }

    /**
     * Caches the detail, subscribes to pushes, picks the price filter and fills the header.
     * Example: latestPrice 12.3 gives PRICE_INPUT_FILTER and 0.85 gives the precision filter. An
     * HK symbol always ends with PRICE_INPUT_FILTER_HK, whatever the price.
     */
    override fun getStockDetailSuccess(stockDetail: StockDetail) {

        this.stockDetail = stockDetail

        subStockDetail()

        inputFilter = if (stockDetail.latestPrice >= 1) {
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER
        } else {
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
        }

        if (isHK) {
            inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK
        }

        // For options the underlying stock gets its own row, and the title and subtitle are left
        // to getOptionDetailSuccess. For stocks the title becomes "showSymbol(nameCN)".
        if (isOption) {
            findViewById<LinearLayout>(R.id.ll_place_advanced_order_stock).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_symbol).text = stockDetail.symbol
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_price).text = stockDetail.latestPriceText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg).text = stockDetail.changeText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg_ratio).text = stockDetail.changeRatioText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_price).setTextColor(getMarketColor(stockDetail.change))
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg).setTextColor(getMarketColor(stockDetail.change))
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg_ratio).setTextColor(getMarketColor(stockDetail.change))
        } else {
            findViewById<TextView>(R.id.tv_place_advanced_order_title).text = stockDetail.showSymbol + "(" + stockDetail.nameCN + ")"

            // A non-empty notice takes priority over the ETF icon. Type 0 shows the normal icon
            // and type 1 the warning icon. Any other type gets no icon, but tapping the title
            // still opens the notice dialog.
            if (!TextUtils.isEmpty(stockDetail.notice?.content)) {
                if ((stockDetail.notice!!.type) == 0) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_normal, 2)
                } else if ((stockDetail.notice!!.type) == 1) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_warning, 2)
                }
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setOnClickListener {
                    val dialog = BaseExplainDialog(this)
                    dialog.setTitle(stockDetail.notice!!.title)
                    dialog.setContent(stockDetail.notice!!.content)
                    dialog.setBtnText(getString(R.string.me_ok))
                    dialog.show()
                }
            } else if (stockDetail.isEtf){
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(R.mipmap.ic_base_question, 2)
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setOnClickListener {
                    presenter?.getStockDesc(stockDetail.symbol)
                }
            }

            updateSubtitleAskBid()
        }

        // 实时更新
        currentFragment?.updateStockDetail(stockDetail)
        currentFragment?.updateStockDetail(stockDetail)
    }

    /**
     * Does nothing for options, whose ask/bid comes from getOptionDetailSuccess. Post-market is
     * tested before pre-market, and both show the extended-hours price, change and ratio.
     * Otherwise the regular-session values are shown and the status label is hidden.
     */
    private fun updateSubtitleAskBid() {
        if (!isOption) {
            stockDetail?.run {
                findViewById<PlaceOrderAskBidView>(R.id.ask_bid_place_advanced_order).showAskBid(bidText, bidSizeText, askText, askSizeText, bidSize, askSize)
                if (isPostMarket) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).text = getCompatString(R.string.detail_post)
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text = hourTradingPriceText + " " + hourTradingChangeText + " " + hourTradingChangeRatioText
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(getMarketColor(hourTradingChange))
                } else if (isPreMarket) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).text = getCompatString(R.string.detail_pre)

                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text = hourTradingPriceText + " " + hourTradingChangeText + " " + hourTradingChangeRatioText
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(getMarketColor(hourTradingChange))
                }else {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text = latestPriceText + " " + changeText + " " + changeRatioText
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(getMarketColor(change))
                }
            }
        }
    }

    /**
     * Failure is ignored; the header keeps whatever it last showed.
     */
    override fun getStockDetailFail(msg: String) {
    }

    /**
     * Caches the option detail and fills the title as "optionSymbol RIGHT". The subtitle joins the
     * formatted price, signed change and signed percent, coloured by the change's sign, and the
     * option's own ask/bid is shown.
     */
    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        this.optionDetail = optionDetail

        val change = optionDetail.changeNumber
        val changeRatio = optionDetail.changeRatio
        val color = getMarketColor(change)
        findViewById<TextView>(R.id.tv_place_advanced_order_title).text = "${optionDetail.symbol} ${right.toUpperCase(Locale.US)}"

        findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text = "${NumberUtil.formatNumber(optionDetail.latestPrice)} ${NumberUtil.formatPriceWithSign(change)} ${NumberUtil.doubleToSignedPercentText(changeRatio)}"
        findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(color)
        findViewById<PlaceOrderAskBidView>(R.id.ask_bid_place_advanced_order).showAskBid(optionDetail.bidText, optionDetail.bidSizeText, optionDetail.askText, optionDetail.askSizeText, optionDetail.bidSize, optionDetail.askSize)

        // 实时更新
        currentFragment?.updateOptionDetail(optionDetail)
    }

    override fun getOptionDetailFail(msg: String) {
    }

    /**
     * Enables new-order previews, which need this order id.
     */
    override fun getMaxOrderIdSuccess(placeOrderInfo: PlaceOrderInfo) {
        this.placeOrderInfo = placeOrderInfo
    }

    /**
     * Sends SUCCESS, then FINISH; the FINISH event also reaches this activity's own subscriber.
     * finish() does not stop the method, so the watchlist step still runs. When the setting is not
     * stored, it defaults to true, and the option is added under its composite symbol.
     */
    override fun placeOrderSuccess() {

        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FINISH")

        ToastUtil.showToast(getCompatString(R.string.basic_order_order_placed_successfully))
        finish()

        if (DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", true)) {
            if (isOption) {
                val resultSymbol = "${symbol} ${ TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${ right.toUpperCase(Locale.US)}"
                WatchlistModel.addWatchlist(resultSymbol)
            } else {
                WatchlistModel.addWatchlist(symbol)
            }
        }
    }

    /**
     * Error code 20002 clears trade access, broadcasts the trade-code event and closes the screen.
     * Any other code broadcasts a plain failure and keeps the form open. The message is toasted in
     * both cases.
     */
    override fun placeOrderFail(msg: String, errorCode: Int) {
        if (errorCode == 20002) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish()
        } else {
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    /**
     * Unlike placeOrderSuccess, this sends only the SUCCESS event, with no FINISH event, toast or
     * finish here.
     */
    override fun modifyOrderSuccess() {
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
    }

    /**
     * Handles error codes the same way as placeOrderFail.
     */
    override fun modifyOrderFail(msg: String, errorCode: Int) {
        if (errorCode == 20002) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish()
        } else {
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    /**
     * Cached for fragments built later and as the position limit in previewOTOOrder.
     */
    override fun getIndividualPositionSuccess(holding: Holding) {
        this@PlaceAdvancedOrderActivity.holding = holding
        currentFragment?.updateHolding(holding)
    }
    /**
     * The title is "symbol (exchange: nameCN)". Empty content is passed as null. No dialog opens
     * if the stock detail is not loaded.
     */
    override fun getStockDescSuccess(content: String) {
        stockDetail?.run {
            val title = "$symbol ($exchange: $nameCN)"
            val message = if (TextUtils.isEmpty(content)) null else content
            val dialog = BaseExplainDialog(this@PlaceAdvancedOrderActivity)
            dialog.setTitle(title)
            dialog.setContent(message)
            dialog.setBtnText(getString(R.string.me_ok))
            dialog.show()
        }
    }
    /**
     * Failure is ignored; the badge keeps its last state.
     */
    override fun getOpenOrderFail(msg: String) {
    }

    /**
     * The badge shows the open-order count. Single digits use the one-digit background and 10 or
     * more use the wider one; for example 7 gives ic_position_count_1 and 12 gives
     * ic_position_count_2_more. An empty list hides the badge.
     */
    override fun getOpenOrderSuccess(list: List<Order>) {
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.tv_place_advanced_order_position).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_place_advanced_order_position).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_place_advanced_order_position).text = list.size.toString()
            if(list.size < 10) findViewById<TextView>(R.id.tv_place_advanced_order_position).setBackgroundResource(R.mipmap.ic_position_count_1)
            else findViewById<TextView>(R.id.tv_place_advanced_order_position).setBackgroundResource(R.mipmap.ic_position_count_2_more)
        }
    }

    /**
     * Calls the contract's default showLoading through the explicit super, then shows the spinner
     * in the refresh frame.
     */
    override fun showLoading() {
        super<PlaceBasicOrderContract.View>.showLoading()
        updateProgressBar(true)
    }
    override fun hideLoading() {
        super<PlaceBasicOrderContract.View>.hideLoading()
        updateProgressBar(false)
    }
    /**
     * true hides the refresh icon and shows the spinner; false does the reverse.
     */
    private fun updateProgressBar(show: Boolean) {
        findViewById<ImageView>(R.id.iv_progress_view).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bar_progress_view).visibility = if (show) {View.VISIBLE} else View.GONE
    }
}
