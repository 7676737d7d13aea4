/*
 * A screen for placing a new paper or contest order, or modifying an existing one, on a single
 * symbol. It reads its setup from intent extras and hosts a market or limit order fragment in one
 * container. Stock detail, holding and asset results from the presenter are cached here and pushed
 * into that fragment, and switchOrderView replays them into each new fragment. The preview button
 * has the fragment build an order, runs OrderModel.noticePaperBeforePreview on it, and then shows
 * OrderPreviewDialog, whose confirm action asks the presenter to place or modify the order.
 * Between resume and pause, quote push events update the cached stock detail in place, and onPause
 * drops the TCP subscription for the symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.showPaperPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PlacePaperBasicOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.PlacePaperBasicOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BasePlaceOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.DecimalDigitsEditFilter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.PaperLimitOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.PaperMarketOrderFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderReferenceDialog

import kotlinx.android.synthetic.main.activity_place_ob_basic_order.*

import timber.log.Timber

class PlacePaperBasicOrderActivity : BaseInjectActivity<PlacePaperBasicOrderPresenter>(), PlacePaperBasicOrderContract.View {
    /**
     * Assigned in initVariables from a required extra, so reading it before that call throws.
     */
    private lateinit var symbol: String
    private lateinit var accountId: String
    /**
     * When true, the tabs are hidden, the order type is fixed from baseOrder, and the preview
     * confirm sends a modify request instead of a new order.
     */
    private var isModify = false
    /**
     * Picks the BUY or SELL orientation that is given to every order fragment created in
     * switchOrderView.
     */
    private var isBuy = true

    /**
     * Holds a tab index: the tab callback assigns the clicked index directly, so the constants
     * below must match the tab order (market first, limit second).
     */
    private var currentOrderType = ORDER_TYPE_MARKET

    /**
     * Replaced on every switchOrderView call; it stays null until the first call at the end of
     * initUI.
     */
    private var currentFragment: BasePlaceOrderFragment? = null
    /**
     * Stays null until getStockDetailSuccess runs; several paths, such as the reference dialog and
     * the subscription, do nothing while it is null.
     */
    private var stockDetail: StockDetail? = null
    /**
     * Cached so that a fragment created later can be given the last result; it stays null until
     * the presenter reports a position.
     */
    private var holding: Holding? = null
    private var omnibusAsset: OmnibusAsset? = null

    /**
     * The extra is read with a safe cast, so a missing extra or one that is not a BaseOrder leaves
     * this null.
     */
    private var baseOrder: BaseOrder? = null
    /**
     * Only digitsAfterDot is read from this filter, as the preview dialog's decimalCount; it keeps
     * the precision filter until stock detail arrives.
     */
    private var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

    /**
     * The close flag and quantity are only forwarded to the fragment through closeOrder.
     */
    private var closeToBuy = false
    private var closeQuantity = 0

    companion object {
        private const val ORDER_TYPE_MARKET = 0
        private const val ORDER_TYPE_LIMIT = 1
    }

    /**
     * The two !! reads throw if the launching intent lacks accountId or symbol.
     */
    override fun initVariables() {
        accountId = intent.getStringExtra("accountId")!!
        symbol = intent.getStringExtra("symbol")!!
        isBuy = intent.getBooleanExtra("isBuy", true)
        isModify = intent.getBooleanExtra("isModify", false)
        baseOrder = intent.getSerializableExtra("baseOrder") as? BaseOrder
        closeToBuy = intent.getBooleanExtra("closeToBuy", false)
        closeQuantity = intent.getIntExtra("closeQuantity", 0)
        if (isModify) {
            // Any baseOrder that is not a MarketOrder, including null, selects the limit type.
            currentOrderType = if (baseOrder is MarketOrder) ORDER_TYPE_MARKET else ORDER_TYPE_LIMIT
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_place_ob_basic_order)
        initUI()
    }

    private fun initUI() {

        iv_place_ob_basic_order_back.setOnClickListener {
            finish()
        }

        // Tapping the progress area asks for the stock detail again, which serves as the retry,
        // since getStockDetailFail does nothing.
        fl_progress_view.setOnClickListener {
            presenter?.getStockDetail(symbol)
            FirebaseAnalyticsModel.logEvent("simulatetrade_refresh")
        }

        // The tag text depends only on PaperAccountModel.isContestMode, as read when the screen is
        // set up.
        if (PaperAccountModel.isContestMode) {
            tv_place_ob_basic_order_tag.text = getCompatString(R.string.trade_contest_trading)
        } else {
            tv_place_ob_basic_order_tag.text = getCompatString(R.string.trade_paper_trading)
        }

        btn_place_ob_basic_order.setOnClickListener {
            // Nothing happens when no fragment exists; when buildOrder returns null, the elvis at
            // the end shows the fill-out warning toast instead.
            currentFragment?.let { fragment ->
                fragment.buildOrder()?.let { order ->
                    val position = holding?.positionInteger ?: Int.MAX_VALUE
                    // The callback gives a pass flag and a code. On pass the preview opens;
                    // otherwise code 1 clears the quantity, code 2 clears the price, code 3
                    // rebuilds the order as a limit order outside regular hours, and any other
                    // code does nothing.
                    OrderModel.noticePaperBeforePreview(
                            this,
                            order,
                            stockDetail, position,
                            omnibusAsset,
                            isModify,
                            accountId
                    ) { b, i ->
                        if (b) {
                            // The trailing lambda runs when the user confirms the preview;
                            // onCompleted closes the screen only while the activity is still
                            // active.
                            OrderPreviewDialog(
                                    this,
                                    order,
                                    holding?.positionInteger ?: 0,
                                    isModify,
                                    isPaper = true,
                                    omnibusAsset = omnibusAsset,
                                    decimalCount = inputFilter.digitsAfterDot,
                                    listener = object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                        override fun onCompleted() {
                                            if (isActive()) {
                                                finish()
                                            }
                                        }
                                    }
                            ) { orderPreview ->
                                presenter?.run {
                                    if (isModify) {
                                        // Falls back to order id 0 when no baseOrder was passed in
                                        // modify mode.
                                        val orderId = baseOrder?.orderId ?: 0L
                                        modifyOrder(orderId, orderPreview.buildPaperOrderModifyRequestParams(orderId), accountId)
                                    } else {
                                        // The current time in milliseconds is handed to the
                                        // request builder for the new order.
                                        placeOrder(orderPreview.buildPaperOrderRequestParams(System.currentTimeMillis()), accountId)
                                    }
                                }

                            }.show()
                        } else if (i == 1) {
                            currentFragment?.clearQuantity()
                        } else if (i == 2) {
                            currentFragment?.clearPrice()
                        }else if (i == 3){
                            // This requires stockDetail to be loaded, because the !! calls throw
                            // otherwise. The new order keeps the side, quantity, validity and
                            // costs, and is forced to LIMIT_ORDER with outsideRth set.
                            val newOrder=LimitOrder(
                                    stockDetail!!.symbol,
                                    stockDetail!!.nameCN,
                                    OrderType.LIMIT_ORDER,
                                    order.orientation,
                                    order.quantity,
                                    order.validTime,
                                    order.estCost,
                                    limitPrice = order.price, price = order.price,
                                    outsideRth = true,
                                    originalPrice = order.price,
                                    originalCost = order.originalCost
                            )
                            // The rebuilt limit order goes through the same pre-check, but its
                            // code is ignored, so a second failure simply ends the flow without
                            // clearing any field.
                            OrderModel.noticePaperBeforePreview(
                                    this,
                                    newOrder,
                                    stockDetail, position,
                                    omnibusAsset,
                                    isModify,
                                    accountId
                            ) { b, _ ->
                                if (b) {
                                    // Same preview and submit path as above, applied to the
                                    // rebuilt limit order.
                                    OrderPreviewDialog(
                                            this,
                                            newOrder,
                                            holding?.positionInteger ?: 0,
                                            isModify,
                                            isPaper = true,
                                            omnibusAsset = omnibusAsset,
                                            decimalCount = inputFilter.digitsAfterDot,
                                            listener = object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                                override fun onCompleted() {
                                                    if (isActive()) {
                                                        finish()
                                                    }
                                                }
                                            }
                                    ) { orderPreview ->
                                        presenter?.run {
                                            if (isModify) {
                                                val orderId = baseOrder?.orderId ?: 0L
                                                modifyOrder(orderId, orderPreview.buildPaperOrderModifyRequestParams(orderId), accountId)
                                            } else {
                                                placeOrder(orderPreview.buildPaperOrderRequestParams(System.currentTimeMillis()), accountId)
                                            }
                                        }
                                    }.show()
                                }
                            }
                        }
                    }
                } ?: ToastUtil.showToast(getCompatString(R.string.basic_order_fill_out_order_warning))
            }
            // Logged on every tap, including taps where no fragment exists or the order could not
            // be built.
            FirebaseAnalyticsModel.logEvent("simulatetrade_preview")
        }


        // In modify mode the order type cannot change, so a fixed label replaces the tabs.
        if (isModify) {
            btn_place_ob_basic_order.text = getCompatString(R.string.basic_order_preview_modified_order)
            tablayout_place_ob_basic_order.visibility = View.GONE
            tv_place_ob_basic_order_order_type.visibility = View.VISIBLE
            tv_place_ob_basic_order_order_type.text = if (currentOrderType == ORDER_TYPE_MARKET) {
                getCompatString(R.string.basic_order_market_order)
            } else {
                getCompatString(R.string.basic_order_limit_order)
            }
        } else {
            // Tapping the tab that is already active does nothing, which avoids recreating the
            // fragment and losing its input.
            tablayout_place_ob_basic_order.initTabs(arrayListOf(
                    getCompatString(R.string.basic_order_market_order),
                    getCompatString(R.string.basic_order_limit_order)
            ), ORDER_TYPE_LIMIT) { index ->
                if (index != currentOrderType) {
                    currentOrderType = index
                    switchOrderView()
                }
            }
        }

        // Opens the bottom dialog for this account and symbol, passing isModify along.
        fl_place_ob_basic_order_position.setOnClickListener {
            supportFragmentManager.showPaperPositionBottomDialog(accountId, symbol, isModify)
            FirebaseAnalyticsModel.logEvent("simulatetrade_order&position")
        }

        // Creates the first fragment for the starting order type.
        switchOrderView()
    }

    /**
     * Builds a new fragment for the current type and side; the limit fragment also receives the
     * symbol. It is added the first time and replaced afterward under one tag, so the container
     * holds a single order fragment. Cached detail, holding and asset are then pushed in, because
     * a fresh fragment has no data from earlier presenter callbacks.
     */
    private fun switchOrderView() {
        val orientation = if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL

        currentFragment = if (currentOrderType == ORDER_TYPE_MARKET) {
            PaperMarketOrderFragment()
                    .setOrientation(orientation)
                    .modifyOrder(baseOrder)
                    .closeOrder(closeToBuy, closeQuantity)
        } else {
            PaperLimitOrderFragment()
                    .setOrientation(orientation)
                    .modifyOrder(baseOrder)
                    .closeOrder(closeToBuy, closeQuantity)
                    .setSymbol(symbol)
        }

        val fragmentId = R.id.fl_place_ob_basic_order_container
        val tag = "place_ob_basic_order"
        // The tag lookup is how the code chooses between the first add and a later replace.
        if (findFragment(supportFragmentManager, tag) == null) {
            add(supportFragmentManager, currentFragment as Fragment, fragmentId, tag)
        } else {
            replace(supportFragmentManager, currentFragment as Fragment, fragmentId, tag)
        }

        // Each cached value is pushed only if it has already loaded; values that arrive later
        // reach the fragment through the success callbacks.
        stockDetail?.let { currentFragment?.updateStockDetail(it) }
        holding?.let { currentFragment?.updateHolding(it) }
        omnibusAsset?.let { currentFragment?.updateOmnibusAsset(it) }
    }

    /**
     * Runs once at creation: it refreshes currencies from OBCurrencyModel or CurrencyModel
     * depending on AuthModel.isMarsco, connects TCP and requests the stock detail.
     */
    override fun loadDataOnCreate() {
        super<BaseInjectActivity>.loadDataOnCreate()
        if (AuthModel.isMarsco()) {
            OBCurrencyModel.updateCurrency()
        } else {
            CurrencyModel.updateCurrency()
        }
        TCPConnectionModel.connect()

        presenter?.getStockDetail(symbol)
    }

    /**
     * Runs on every resume, so position, asset and active orders are fetched again each time the
     * screen returns, along with restarting the presenter timer.
     */
    override fun loadDataOnResume() {
        super<BaseInjectActivity>.loadDataOnResume()
        registerEventObservable()

        presenter?.startTimer()

        presenter?.getSinglePortfolioPosition(symbol, accountId)
        presenter?.getPortfolioAsset(accountId)
        presenter?.getActiveOrder(accountId)

        FirebaseAnalyticsModel.logEvent("simulatetrade_page")
    }

    /**
     * The quote subscription is bound until ON_PAUSE, so registering again on each resume does not
     * stack observers.
     */
    private fun registerEventObservable() {
        subStockDetail()

        QuoteModel.getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Only stock-detail pushes carrying a market for the loaded symbol are
                    // applied; everything else, and all pushes before the detail loads, is
                    // dropped.
                    if (it.event == "QUOTE_PUSH_STOCK_DETAIL") {
                        if (it.stockMarket != null) {
                            if (stockDetail != null) {
                                if (it.stockMarket.symbol == stockDetail?.symbol) {
                                    Timber.w("QuoteModel getEventObservable update market")
                                    stockDetail?.update(it.stockMarket)
                                    updateSubtitleAskBid()
                                }
                            }
                        }
                    }
                }
    }

    /**
     * On resume, subStockDetail subscribes again only when detail is already loaded; on a first
     * resume before detail arrives, getStockDetailSuccess handles the subscription.
     */
    override fun onPause() {
        super<BaseInjectActivity>.onPause()
        TCPConnectionModel.unsubStockDetail(symbol)
    }

    /**
     * Public entry point that does nothing until stock detail is loaded. The current time is used
     * as the orderId, and cash settings default to false and 0.0 while the asset is missing.
     */
    fun showOrderReferenceDialog(isBuy: Boolean,order: BaseOrder?,isMargin:Boolean,isShort:Boolean){
        stockDetail?.let {
            PlaceOrderReferenceDialog(
                    this,
                    symbol = it.symbol,
                    isBuy = isBuy,
                    baseOrder = order,
                    orderId = System.currentTimeMillis(),
                    isMargin=isMargin,
                    isShort =isShort,
                    isPaper = true,
                    accountId = accountId,
                    isCash = omnibusAsset?.isCash ?: false,
                    paperCash = omnibusAsset?.cashBalance ?: 0.0
            ).show()
        }
    }

    private fun subStockDetail() {
        // Uses the symbol from the loaded detail rather than the intent symbol, and skips when no
        // detail exists.
        if (stockDetail != null) TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
    }


    /*presenter*/

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        // Stored first so that subStockDetail and updateSubtitleAskBid below read the new value.
        this.stockDetail = stockDetail

        subStockDetail()

        // Prices of 1.0 and above use PRICE_INPUT_FILTER, for example 12.5; prices below 1.0, such
        // as 0.35, keep the precision filter.
        inputFilter = if (stockDetail.latestPrice >= 1.0)
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER
        else
            DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

        // The title is built from the symbol followed by nameCN in parentheses.
        tv_place_ob_basic_order_title.text = "${stockDetail.symbol}(${stockDetail.nameCN})"

        updateSubtitleAskBid()

        currentFragment?.updateStockDetail(stockDetail)
    }

    /**
     * Failure is ignored here; the user can retry by tapping the progress area.
     */
    override fun getStockDetailFail(msg: String) {

    }

    /**
     * Post-market is checked before pre-market. Either one shows a status label and extended-hours
     * figures colored by hourTradingChange; otherwise the label is hidden and regular figures are
     * colored by change.
     */
    private fun updateSubtitleAskBid() {
        stockDetail?.let { detail ->

            ask_bid_place_ob_basic_order.showAskBid(detail.bidText, detail.bidSizeText, detail.askText, detail.askSizeText, detail.bidSize, detail.askSize)

            if (detail.isPostMarket) {
                tv_place_ob_basic_order_market_status.visibility = View.VISIBLE
                tv_place_ob_basic_order_market_status.text = getCompatString(R.string.detail_post)
                tv_place_ob_basic_order_subtitle.text = "${detail.hourTradingPriceText} ${detail.hourTradingChangeText} ${detail.hourTradingChangeRatioText}"
                tv_place_ob_basic_order_subtitle.setTextColor(getMarketColor(detail.hourTradingChange))
            } else if (detail.isPreMarket) {
                tv_place_ob_basic_order_market_status.visibility = View.VISIBLE
                tv_place_ob_basic_order_market_status.text = getCompatString(R.string.detail_pre)
                tv_place_ob_basic_order_subtitle.text = "${detail.hourTradingPriceText} ${detail.hourTradingChangeText} ${detail.hourTradingChangeRatioText}"
                tv_place_ob_basic_order_subtitle.setTextColor(getMarketColor(detail.hourTradingChange))
            } else {
                tv_place_ob_basic_order_market_status.visibility = View.GONE
                tv_place_ob_basic_order_subtitle.text = "${detail.latestPriceText} ${detail.changeText} ${detail.changeRatioText}"
                tv_place_ob_basic_order_subtitle.setTextColor(getMarketColor(detail.change))
            }
        }
    }

    override fun getSinglePortfolioPositionSuccess(holding: Holding) {
        // Cached so that a fragment created by a later tab switch also receives it.
        this.holding = holding
        currentFragment?.updateHolding(holding)
    }

    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        // Cached for later fragments, and also read by the preview, the pre-check and the
        // reference dialog.
        this.omnibusAsset = omnibusAsset
        currentFragment?.updateOmnibusAsset(omnibusAsset)
    }

    /**
     * Success only broadcasts an event; the screen is closed through the preview dialog's
     * onCompleted.
     */
    override fun placeOrderSuccess() {
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")

    }

    /**
     * Failure broadcasts the fail event and shows the server message.
     */
    override fun placeOrderFail(msg: String) {
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        ToastUtil.showToast(msg)
    }

    override fun modifyOrderSuccess() {
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
    }

    override fun modifyOrderFail(msg: String) {
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        ToastUtil.showToast(msg)
    }

    /**
     * An empty list hides the badge. Otherwise it shows the count, for example 9 with
     * ic_position_count_1 and 10 or more with ic_position_count_2_more.
     */
    override fun getActiveOrderSuccess(list: List<OmnibusOrder>) {
        if (list.isEmpty()) {
            tv_place_ob_basic_order_position.visibility = View.GONE
        } else {
            tv_place_ob_basic_order_position.visibility = View.VISIBLE
            tv_place_ob_basic_order_position.text = list.size.toString()
            if (list.size < 10) {
                tv_place_ob_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_1)
            } else {
                tv_place_ob_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_2_more)
            }
        }
    }

    override fun getActiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Calls the interface default first, then swaps the refresh icon for the spinner.
     */
    override fun showLoading() {
        super<PlacePaperBasicOrderContract.View>.showLoading()
        updateProgressBar(true)
    }

    override fun hideLoading() {
        super<PlacePaperBasicOrderContract.View>.hideLoading()
        updateProgressBar(false)
    }

    private fun updateProgressBar(show: Boolean) {
        // The icon and spinner are always opposite: show=true hides the icon and shows the
        // spinner, and show=false does the reverse.
        iv_progress_view.visibility = if (show) View.GONE else View.VISIBLE
        progress_bar_progress_view.visibility = if (show) View.VISIBLE else View.GONE
    }
}
