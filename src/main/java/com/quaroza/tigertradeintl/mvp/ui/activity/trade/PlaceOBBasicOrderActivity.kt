/*
 * Places a new basic stock or option order, or modifies an existing one, by hosting a market or
 * limit order fragment in one container. It reads the symbol and mode from the intent, then asks
 * the presenter for the quote, option detail, contract, position, asset and open-order count. Each
 * result arrives through a View callback, is cached in a field and is forwarded to the current
 * fragment. switchOrderView builds a new fragment and replays every cached value into it, so data
 * that arrives before or after the fragment exists still reaches it. The contract result, whether
 * it succeeds or fails, runs updateSupportOrder, which chooses the order types on offer and builds
 * the fragment; picking a tab also builds one. Quote pushes are subscribed on resume and dropped
 * on pause, and an order-finish event closes the screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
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
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.showOBPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PlaceOBBasicOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.PlaceOBBasicOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BasePlaceOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.DecimalDigitsEditFilter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrderFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.OBPlaceOrderReferenceDialog
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_place_basic_order.*
import timber.log.Timber
import java.util.Locale

class PlaceOBBasicOrderActivity : BaseInjectActivity<PlaceOBBasicOrderPresenter>(), PlaceOBBasicOrderContract.View {
    companion object {
        /**
         * Status value checked by placeOrderFail and modifyOrderFail; a match clears trade access
         * and closes the screen instead of only reporting the failure.
         */
        const val TOKEN_ERROR = "trade_unauthorized"

        /**
         * These values match the tab positions given to initTabs, with market at index 0 and limit
         * at index 1, so a tab index can be stored straight into currentOrderType.
         */
        private const val ORDER_TYPE_MARKET = 0
        private const val ORDER_TYPE_LIMIT = 1
    }

    /**
     * Starts as market. In modify mode initVariables sets it from the type of baseOrder, and
     * updateSupportOrder may force it when the contract allows only one type.
     */
    private var currentOrderType = 0
    /**
     * Used only when closeQuantity > 0. In that case it sets the button colour in place of isBuy,
     * and both values are passed to every fragment through closeOrder.
     */
    private var closeToBuy = false
    private var closeQuantity = 0
    /**
     * Kept in step with the side picked inside the fragment by the callback bound in
     * switchOrderView, so a rebuilt fragment keeps that side.
     */
    var isBuy = true
    private lateinit var symbol: String
    var stockDetail: StockDetail? = null
    var optionDetail: OptionDetail? = null

    // 期权
    var isOption = false
    /**
     * Stays 0 for stock orders, but it is still formatted with yyyyMMdd into the position dialog
     * key.
     */
    var expiry = 0L /* 期权到期日 */
    /**
     * Empty string when the extra is absent. It is upper-cased with Locale.US wherever it is sent
     * or shown.
     */
    lateinit var strike: String
    lateinit var right: String
    var isModify = false
    /**
     * Order being modified. Its class chooses market or limit, its orientation colours the button,
     * and its orderId goes to the reference dialog.
     */
    var baseOrder: BaseOrder? = null
    var holding: Holding? = null

    // 港股
    var isHK = false

    // 价格输入框精度
    var inputFilter: DecimalDigitsEditFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    /**
     * Replaced by a fresh instance on every switchOrderView call; the callbacks below update it
     * only when it is non-null.
     */
    var currentFragment: BasePlaceOrderFragment? = null

    /**
     * Asset from getPortfolioAsset. Its isCash flag feeds the reference dialog for new orders
     * only, while modify mode reads OBTradeModel.omnibusAssets.
     */
    private var omnibusAsset: OmnibusAsset? = null

    // 支持的订单类型信息
    private var containMKT = true
    /**
     * The order-type flags are defaults until getContractSuccess overwrites them. If the contract
     * call fails, both tabs stay offered and the stop types stay hidden.
     */
    private var containLMT = true
    var containSTP = false
    var containSTP_LMT = false
    /**
     * Passed to each fragment; getContractSuccess sets it to true only when the contract lists
     * exactly one time-in-force value.
     */
    private var availableTimeOnlyDay = true

    // short 属性
    var isHTB = false
    /**
     * Copied from the contract together with isHTB, and left public for code outside this class to
     * read.
     */
    var shortFeeRate: Double? = 0.0
    /**
     * Given only to the limit fragment through setTickSizes. It is null until the contract loads.
     */
    var tickSizes: List<OmnibusContract.RangeResp>? = null

    /**
     * Reads every extra with a fallback, so a missing symbol, strike or right becomes an empty
     * string rather than a crash.
     */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol") ?: ""
        isBuy = intent.getBooleanExtra("isBuy", true)
        isModify = intent.getBooleanExtra("isModify", false)
        baseOrder = intent.getSerializableExtra("baseOrder") as? BaseOrder
        closeToBuy = intent.getBooleanExtra("closeToBuy", false)
        closeQuantity = intent.getIntExtra("closeQuantity", 0)
        // option part
        isOption = intent.getBooleanExtra("isOption", false)
        expiry = intent.getLongExtra("expiry", 0L)
        strike = intent.getStringExtra("strike") ?: ""
        right = intent.getStringExtra("right") ?: ""
        // hk part
        isHK = intent.getBooleanExtra("isHK", false)
        if (isModify) {
            // Any baseOrder that is not a MarketOrder, including a null one, selects limit. For
            // example, a modify intent without baseOrder opens as a limit order.
            currentOrderType = if (baseOrder !is MarketOrder) ORDER_TYPE_LIMIT else ORDER_TYPE_MARKET
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_place_basic_order)

        initUI()
    }

    /**
     * The order-event subscription is bound to ON_DESTROY, so it stays live while the screen is
     * paused. It closes the screen on a finish event only if the activity is still active.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()

        OBCurrencyModel.updateCurrency()
        TCPConnectionModel.connect()
        // 订阅订单的消息推送监听
        OBOrderModel.eventObservable
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_DESTROY))
                .subscribe(Consumer<OrderEvent> { it ->
                    if (it.event == "ORDER_SUBMIT_ORDER_FINISH") {
                        if (isActive()) finish()
                    }
                })
        // The stock detail is requested in option mode too, because it fills the underlying row.
        // The option detail is then fetched separately with the same expiry, strike and right.
        presenter?.getStockDetail(symbol)
        if (isOption) {
            presenter?.getOptionDetail(symbol, expiry, strike, right)
        }
        presenter?.getOpenOrder()

        if (isOption) {
            // Options send the contract key with expiry as yyyyMMdd, while stocks send only the
            // symbol.
            presenter?.getContract(symbol, TimeUtil.toString(expiry, "yyyyMMdd"), strike, right)
        } else {
            presenter?.getContract(symbol, null, null, null)
        }
    }

    /**
     * Runs on every resume. The quote subscription is bound to ON_PAUSE, so it must be registered
     * again here. Position and asset are refetched so they reflect trades made elsewhere.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        registerEventObservable()
        presenter?.startTimer()
        if (isOption) {
            // Security type "OPT" or "STK" goes with the key, and right is upper-cased here to
            // match the other option requests.
            presenter?.getIndividualPosition(symbol, TimeUtil.toString(expiry, "yyyyMMdd"), strike, right.toUpperCase(Locale.US), "OPT")
        } else {
            presenter?.getIndividualPosition(symbol, null, null, null, "STK")
        }
        presenter?.getPortfolioAsset()
    }

    private fun initUI() {
        // Options start without tabs and show a fixed limit label. updateSupportOrder can still
        // make the tabs visible later when the contract allows both types.
        if (isOption) { // OPT
            tablayout_place_basic_order.visibility = View.GONE
            tv_place_basic_order_order_type.visibility = View.VISIBLE
            tv_place_basic_order_order_type.text = getCompatString(R.string.basic_order_limit_order)
        }

        // Hidden until the contract shows a stop type. In modify mode it is never shown.
        iv_place_basic_order_more.visibility = View.GONE // init gone
        iv_place_basic_order_back.setOnClickListener { finish() }
        iv_place_basic_order_more.setOnClickListener(OBMoreOrderTypesClickListener(this))
        fl_progress_view.setOnClickListener { presenter?.getStockDetail(symbol) }
        btn_place_basic_order.setOnClickListener(BasicOrderClickListener(this))

        if (isOption) {
            tv_place_basic_order_option.visibility = View.VISIBLE
            tv_place_basic_order_option.text = getCompatString(R.string.options_info).format(symbol, strike,
                    right.toUpperCase(Locale.US), TimeUtil.toString(expiry, "MMM dd, yyyy"))
        }

        // Modify mode locks the order type. It shows a fixed label for the type chosen in
        // initVariables and takes the button colour from the order being modified.
        if (isModify) {
            iv_place_basic_order_more.visibility = View.GONE
            btn_place_basic_order.text = getCompatString(R.string.basic_order_preview_modified_order)
            tablayout_place_basic_order.visibility = View.GONE
            tv_place_basic_order_order_type.visibility = View.VISIBLE
            tv_place_basic_order_order_type.text = if (currentOrderType == ORDER_TYPE_MARKET) {
                getCompatString(R.string.basic_order_market_order)
            } else {
                getCompatString(R.string.basic_order_limit_order)
            }
            baseOrder?.let { switchOrientation(it.orientation) }
        } else {
            // A close request takes its side from closeToBuy. For example, closeQuantity 100 with
            // closeToBuy false gives a red sell button even if isBuy is true.
            if (closeQuantity > 0) {
                switchOrientation(if (closeToBuy) OrderOrientation.BUY else OrderOrientation.SELL)
            } else {
                switchOrientation(if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL)
            }
            // The tab callback rebuilds the fragment only when the index differs from
            // currentOrderType, so tapping the current tab keeps any input already entered.
            tablayout_place_basic_order.initTabs(arrayListOf(getCompatString(R.string.basic_order_market_order),
                getCompatString(R.string.basic_order_limit_order))) { tab ->
                if (currentOrderType != tab) {
                    currentOrderType = tab
                    switchOrderView()
                }
            }
        }

        fl_place_basic_order_position.setOnClickListener {
            supportFragmentManager.showOBPositionBottomDialog(
                    symbol,
                    "$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.toUpperCase(Locale.US)}",
                    isModify,
                    isOption
            )
        }
    }

    /**
     * Changes only the button background: green for BUY, red for every other orientation. The
     * fragment's side is set separately in switchOrderView.
     */
    fun switchOrientation(orientation: OrderOrientation) {
        if (orientation == OrderOrientation.BUY) {
            btn_place_basic_order.setBackgroundResource(R.drawable.base_btn_green)
        } else {
            btn_place_basic_order.setBackgroundResource(R.drawable.base_btn_red)
        }
    }

    /**
     * In modify mode it only builds the fragment for the fixed type. Otherwise, when exactly one
     * of LMT and MKT is allowed, it hides the tabs and forces that type. For example, MKT only
     * gives containMKT true, containLMT false and xor true, so market is used. When both or
     * neither are allowed, the tabs are shown and currentOrderType is kept.
     */
    private fun updateSupportOrder() {
        if (isModify) {
            switchOrderView()
        } else {
            val enableClick = containSTP || containSTP_LMT
            iv_place_basic_order_more.visibility = if (enableClick) View.VISIBLE else View.GONE
            if (containLMT xor containMKT) {
                tablayout_place_basic_order.visibility = View.GONE
                tv_place_basic_order_order_type.visibility = View.VISIBLE
                if (containMKT) {
                    currentOrderType = ORDER_TYPE_MARKET
                    switchOrderView()
                    tv_place_basic_order_order_type.text = getCompatString(R.string.basic_order_market_order)
                } else {
                    currentOrderType = ORDER_TYPE_LIMIT
                    switchOrderView()
                    tv_place_basic_order_order_type.text = getCompatString(R.string.basic_order_limit_order)
                }
            } else {
                tablayout_place_basic_order.visibility = View.VISIBLE
                tv_place_basic_order_order_type.visibility = View.GONE
                switchOrderView()
            }
        }

    }

    /**
     * Builds a new fragment every time, so any input in the old fragment is lost. The orientation
     * comes from isBuy, not closeToBuy. currentOrderType 0 means market and any other value means
     * limit.
     */
    private fun switchOrderView() {
        val orientation = if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL
        currentFragment = if (currentOrderType == 0) {
            MarketOrderFragment().isOption(isOption)
                    .setOrientation(orientation).modifyOrder(baseOrder).closeOrder(closeToBuy, closeQuantity).isHK(isHK)
                    .isAvailableTimeOnlyDay(availableTimeOnlyDay)
        } else {
            LimitOrderFragment().isOption(isOption)
                    .setOrientation(orientation).modifyOrder(baseOrder).closeOrder(closeToBuy, closeQuantity).isHK(isHK)
                    .isAvailableTimeOnlyDay(availableTimeOnlyDay).setSymbol(symbol).setTickSizes(tickSizes)
        }
        supportFragmentManager.apply {
            // The fragment is added on the first call and replaced after that. Both use the same
            // tag, so only one order fragment is ever found under it.
            if (findFragment(this, "place_ob_basic_order") == null) {
                add(currentFragment as Fragment, R.id.fl_place_basic_order_container, "place_ob_basic_order")
            } else {
                replace(currentFragment as Fragment, R.id.fl_place_basic_order_container, "place_ob_basic_order")
            }
            // The new fragment holds none of this data, so every cached value is replayed into it.
            // A value that has not loaded yet arrives later through its own success callback.
            stockDetail?.let { currentFragment?.updateStockDetail(it) }
            optionDetail?.let { currentFragment?.updateOptionDetail(it) }
            holding?.let { currentFragment?.updateHolding(it) }
            omnibusAsset?.let { currentFragment?.updateOmnibusAsset(it) }

            // Keeps isBuy in step with the side changed inside the fragment, so the next rebuild
            // keeps that side.
            currentFragment?.bindPrimaryOrderCallback {
                isBuy = it
            }
        }
    }

    /**
     * Modify mode passes the orderId of baseOrder (0 if it is null) and the cash flag from
     * OBTradeModel. A new order passes the current time in that slot, and no dialog is shown until
     * stockDetail has loaded.
     */
    fun showOrderReferenceDialog(isBuy: Boolean, order: BaseOrder?, isMargin: Boolean, isShort: Boolean, isHK: Boolean) {
        if (isModify) {
            OBPlaceOrderReferenceDialog(this, symbol, isBuy, order, baseOrder?.orderId
                    ?: 0, isMargin, isShort, isOption, optionDetail, holding?.positionInteger
                    ?: 0, OBTradeModel.omnibusAssets?.isCash ?: false).show()
        } else {
            stockDetail?.let {
                OBPlaceOrderReferenceDialog(this, symbol, isBuy, order, System.currentTimeMillis(),
                        isMargin, isShort, isOption, optionDetail, holding?.positionInteger
                        ?: 0, omnibusAsset?.isCash ?: false).show()
            }
        }
    }

    /**
     * true shows the spinner and hides the static icon; false does the reverse.
     */
    private fun updateProgressBar(isUpdate: Boolean) {
        iv_progress_view.visibility = if (isUpdate) View.GONE else View.VISIBLE
        progress_bar_progress_view.visibility = if (isUpdate) View.VISIBLE else View.GONE
    }

    /**
     * Subscribes to TCP detail pushes, then applies each QUOTE_PUSH_STOCK_DETAIL event only when
     * its symbol matches the cached stockDetail. Pushes that arrive before the detail loads are
     * ignored.
     */
    private fun registerEventObservable() {
        // 股票行情包
        subStockDetail()
        QuoteModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe(Consumer<QuoteEvent> { it ->
                    val stockMarket = it.stockMarket
                    if (it.event == "QUOTE_PUSH_STOCK_DETAIL"
                            && stockMarket != null) {
                        if (stockDetail != null && stockMarket.symbol == stockDetail?.symbol) {
                            Timber.w("QuoteModel getEventObservable update market")
                            stockDetail?.update(stockMarket)
                            updateSubtitleAskBid()
                        }
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with subStockDetail. It runs on every pause, including for HK or option screens
        // that never subscribed.
        TCPConnectionModel.unsubStockDetail(symbol)
    }


    /**
     * Called from both resume and getStockDetailSuccess, so whichever comes later finds
     * stockDetail set and subscribes.
     */
    private fun subStockDetail() {
        if (!isHK) {
            // HK market doesn't have sub detail, option doesn't either
            if (stockDetail != null && !isOption) {
                TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
            }
        }
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        subStockDetail()
        // A latest price of 1 or more uses PRICE_INPUT_FILTER; below 1 it uses the precision
        // filter. For example, 0.85 gives PRICE_INPUT_FILTER_PRECISION. Only fragments that read
        // inputFilter later see the change.
        inputFilter = if (stockDetail.latestPrice >= 1) {
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER
        } else { // price < 1
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
        }
        // In option mode this detail belongs to the underlying, so it fills the separate stock
        // row, and the title is left to getOptionDetailSuccess.
        if (isOption) {
            ll_place_basic_order_stock.visibility = View.VISIBLE
            tv_place_basic_order_stock_symbol.text = stockDetail.symbol
            tv_place_basic_order_stock_price.text = stockDetail.latestPriceText
            tv_place_basic_order_stock_chg.text = stockDetail.changeText
            tv_place_basic_order_stock_chg_ratio.text = stockDetail.changeRatioText
            tv_place_basic_order_stock_price.setTextColor(getMarketColor(stockDetail.change))
            tv_place_basic_order_stock_chg.setTextColor(getMarketColor(stockDetail.change))
            tv_place_basic_order_stock_chg_ratio.setTextColor(getMarketColor(stockDetail.change))
        } else {
            tv_place_basic_order_title.text = "${stockDetail.symbol}(${stockDetail.nameCN})"
            if (!stockDetail.notice?.content.isNullOrEmpty()) {
                when {
                    // Type 0 gets the normal icon and type 1 gets the warning icon. Any other type
                    // gets no icon, but the title still opens the notice when tapped.
                    stockDetail.notice!!.type == 0 -> { // badge
                        tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_normal, 2)
                    }
                    stockDetail.notice!!.type == 1 -> { // alarm
                        tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_warning, 2)
                    }
                }
                tv_place_basic_order_title.setOnClickListener {
                    val baseExplainDialog = BaseExplainDialog(this)
                    baseExplainDialog.setTitle(stockDetail.notice!!.title)
                    baseExplainDialog.setContent(stockDetail.notice!!.content)
                    baseExplainDialog.setBtnText(getString(R.string.me_ok))
                    baseExplainDialog.show()
                }
            } else if (stockDetail.isEtf) {
                tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_base_question, 2)
                tv_place_basic_order_title.setOnClickListener {
                    presenter?.getStockDesc(stockDetail.symbol)
                }
            }
            updateSubtitleAskBid()
        }

        currentFragment?.updateStockDetail(stockDetail)
    }

    /**
     * Stock mode only. Post-market is checked before pre-market, and outside both it shows the
     * regular price and change. The option subtitle is set by getOptionDetailSuccess instead.
     */
    private fun updateSubtitleAskBid() {
        if (!isOption) {
            stockDetail?.let {
                ask_bid_place_basic_order.showAskBid(it.bidText, it.bidSizeText, it.askText, it.askSizeText, it.bidSize, it.askSize)
                if (it.isPostMarket) {
                    tv_place_basic_order_market_status.visibility = View.VISIBLE
                    tv_place_basic_order_market_status.text = getCompatString(R.string.detail_post)
                    tv_place_basic_order_subtitle.text = "${it.hourTradingPriceText} ${it.hourTradingChangeText} ${it.hourTradingChangeRatioText}"
                    tv_place_basic_order_subtitle.setTextColor(getMarketColor(it.hourTradingChange))
                } else if (it.isPreMarket) {
                    tv_place_basic_order_market_status.visibility = View.VISIBLE
                    tv_place_basic_order_market_status.text = getCompatString(R.string.detail_pre)
                    tv_place_basic_order_subtitle.text = "${it.hourTradingPriceText} ${it.hourTradingChangeText} ${it.hourTradingChangeRatioText}"
                    tv_place_basic_order_subtitle.setTextColor(getMarketColor(it.hourTradingChange))
                } else {
                    tv_place_basic_order_market_status.visibility = View.GONE
                    tv_place_basic_order_subtitle.text = "${it.latestPriceText} ${it.changeText} ${it.changeRatioText}"
                    tv_place_basic_order_subtitle.setTextColor(getMarketColor(it.change))
                }
            }
        }
    }

    override fun showLoading() {
        // Kotlin needs the qualified super here because both supertypes provide showLoading; the
        // same holds for hideLoading.
        super<PlaceOBBasicOrderContract.View>.showLoading()
        updateProgressBar(true)
    }

    override fun hideLoading() {
        super<PlaceOBBasicOrderContract.View>.hideLoading()
        updateProgressBar(false)
    }

    override fun getStockDetailFail(msg: String) {
    }

    /**
     * The title and subtitle are built from the option's own price fields, overwriting any stock
     * values, and the colour follows the sign of changeNumber.
     */
    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        this.optionDetail = optionDetail
        val change = optionDetail.changeNumber
        val changeRatio = optionDetail.changeRatio
        val color = getMarketColor(change)
        tv_place_basic_order_title.text = "${optionDetail.symbol} ${right.toUpperCase(Locale.US)}"
        tv_place_basic_order_subtitle.text = "${NumberUtil.formatNumber(optionDetail.latestPrice)} ${NumberUtil.formatPriceWithSign(change)} ${NumberUtil.doubleToSignedPercentText(changeRatio)}"
        tv_place_basic_order_subtitle.setTextColor(color)
        ask_bid_place_basic_order.showAskBid(optionDetail.bidText, optionDetail.bidSizeText, optionDetail.askText, optionDetail.askSizeText, optionDetail.bidSize, optionDetail.askSize)

        currentFragment?.updateOptionDetail(optionDetail)
    }

    override fun getOptionDetailFail(msg: String) {
    }

    /**
     * Broadcasts success, then adds the order to the watchlist unless the setting is stored as
     * false. An absent setting counts as true.
     */
    override fun placeOrderSuccess() {
        OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
        if (DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", true)) {
            if (isOption) {
                WatchlistModel.addWatchlist("$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.toUpperCase(Locale.US)}")
            } else {
                WatchlistModel.addWatchlist(symbol)
            }
        }
    }

    /**
     * On TOKEN_ERROR it clears trade access, sends the code-error event on OrderModel rather than
     * OBOrderModel, and finishes. The toast with msg is shown in both branches.
     */
    override fun placeOrderFail(msg: String, status: String) {
        if (status == TOKEN_ERROR) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish() // 需要先输交易密码
        } else {
            OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    /**
     * Unlike placeOrderSuccess, a modification does not touch the watchlist.
     */
    override fun modifyOrderSuccess() {
        OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
    }

    /**
     * Same handling as placeOrderFail.
     */
    override fun modifyOrderFail(msg: String, status: String) {
        if (status == TOKEN_ERROR) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish() // 需要先输交易密码
        } else {
            OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    /**
     * The holding is cached so that a fragment built later gets it, and its positionInteger feeds
     * the reference dialog.
     */
    override fun getIndividualPositionSuccess(holding: Holding) {
        this.holding = holding
        currentFragment?.updateHolding(holding)
    }

    override fun getStockDescSuccess(content: String) {
        stockDetail?.let {
            val title = "${it.symbol} (${it.exchange}: ${it.nameCN})"
            // An empty description is passed as null to the dialog. Nothing is shown if
            // stockDetail is not loaded.
            val desc = if (content.isEmpty()) null else content
            val baseExplainDialog = BaseExplainDialog(this)
            baseExplainDialog.setTitle(title)
            baseExplainDialog.setContent(desc)
            baseExplainDialog.setBtnText(getString(R.string.me_ok))
            baseExplainDialog.show()
        }
    }

    /**
     * Shows the open-order count as a badge. Under 10 uses the single-digit background and 10 or
     * more uses the wider one. For example, 12 orders uses ic_position_count_2_more.
     */
    override fun getOpenOrderSuccess(list: List<OmnibusOrder>) {
        if (list.isEmpty()) {
            tv_place_basic_order_position.visibility = View.GONE
        } else {
            tv_place_basic_order_position.visibility = View.VISIBLE
            tv_place_basic_order_position.text = list.size.toString()
            if (list.size < 10) {
                tv_place_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_1)
            } else {
                tv_place_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_2_more)
            }
        }
    }

    override fun getOpenOrderFail(msg: String) {
    }

    /**
     * Type codes are matched exactly against availableOrderTypes. Everything is stored before
     * updateSupportOrder, so the fragment it builds already has the tick sizes and day-only flag.
     */
    override fun getContractSuccess(contract: OmnibusContract) {
        containMKT = contract.availableOrderTypes.contains("MKT")
        containLMT = contract.availableOrderTypes.contains("LMT")
        containSTP = contract.availableOrderTypes.contains("STP")
        containSTP_LMT = contract.availableOrderTypes.contains("STP_LMT")
        // For example, two time-in-force values listed gives false.
        availableTimeOnlyDay = contract.availableTimeInForce.size == 1

        isHTB = contract.hardToBorrow
        shortFeeRate = contract.shortFeeRate

        tickSizes = contract.tickSizes
        updateSupportOrder()
    }

    override fun getContractFail(msg: String) {
        // The flags keep their defaults of market and limit allowed with no stop types, so the
        // tabs are shown.
        updateSupportOrder() // will filter currentOrderType by current conditions
    }

    /**
     * Cached for fragments built later, and for the isCash flag in the new-order reference dialog.
     */
    override fun getOmnibusAssetSuccess(omnibusAsset: OmnibusAsset) {
        this.omnibusAsset = omnibusAsset

        currentFragment?.updateOmnibusAsset(omnibusAsset)
    }
}
