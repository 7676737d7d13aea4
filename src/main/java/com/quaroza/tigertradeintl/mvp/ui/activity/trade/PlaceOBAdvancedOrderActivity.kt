/*
 * Screen for placing or modifying a stop-loss or stop-limit order on a stock or an option, with
 * the order form held in a fragment that can be swapped. On create it asks the presenter for the
 * stock detail, the option detail (for an option), open orders and the contract. The contract's
 * supported order types then decide, through updateSupportOrder and switchOrderView, which form
 * fragment is built and whether the user may toggle between the two types. Quote, option, holding
 * and asset results are cached in fields, pushed into the current fragment, and replayed into each
 * new fragment when the type changes. The preview button asks the fragment for an order, runs the
 * pre-preview checks, shows a preview dialog and then calls the presenter to place or modify; the
 * result callbacks broadcast events and may close the screen.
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
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrderFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.OBPlaceOrderReferenceDialog
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderAskBidView

import java.util.Locale

import timber.log.Timber

/**
 * Presenter results arrive in no fixed order, so each view callback stores its data in a field and
 * forwards it to currentFragment only if a fragment exists yet.
 */
class PlaceOBAdvancedOrderActivity : BaseInjectActivity<PlaceOBBasicOrderPresenter>(), PlaceOBBasicOrderContract.View {

    /**
     * Null until the first contract response, success or failure, reaches updateSupportOrder;
     * every forwarding call uses a safe call, so data that arrives earlier is only cached and
     * later replayed by switchOrderView.
     */
    private var currentFragment: BasePlaceOrderFragment? = null
    // 交易代码
    private lateinit var symbol: String
    // 期权参数 到期时间 行权价 看涨/看跌
    private var isOption = false
    /**
     * Option expiry, passed to TimeUtil both for display and as yyyyMMdd in requests; it stays 0
     * when the screen is for a stock.
     */
    private var expiry = 0L
    private lateinit var strike: String
    private lateinit var right: String
    /**
     * When true the screen edits baseOrder: the type switcher is hidden, the order type comes from
     * baseOrder's class, and the presenter's modify call is used instead of place.
     */
    private var isModify = false
    private var isHK = false
    private var isBuy = true

    /**
     * Normally ORDER_TYPE_STOP_LOSS or ORDER_TYPE_STOP_LIMIT; any other value from the intent is
     * built as a stop-loss form by switchOrderView's fallback branch.
     */
    private var currentOrderType = 0

    private var baseOrder: BaseOrder? = null    // 修改的订单
    private var stockDetail: StockDetail? = null
    private var optionDetail: OptionDetail? = null
    private var omnibusAsset: OmnibusAsset? = null
    private var holding: Holding? = null
    /**
     * Starts as the higher-precision filter until the stock detail arrives; this screen reads only
     * its digitsAfterDot, which becomes the preview dialog's decimal count.
     */
    private var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    /**
     * Price tick ranges from the contract, handed to each new fragment and to the pre-preview
     * checks; null until the contract loads.
     */
    private var tickSizes: List<OmnibusContract.RangeResp>? = null

    /**
     * These default to true, so if the contract request fails both types count as supported and
     * the switcher is shown.
     */
    private var containSTP = true
    private var containSTP_LMT = true
    /**
     * True when the contract lists exactly one time-in-force entry; passed to the stop-loss and
     * stop-limit fragments, but not to the fallback fragment in switchOrderView.
     */
    private var availableTimeOnlyDay = true
    /**
     * Hard-to-borrow flag and short fee rate from the contract; this screen uses them only as
     * arguments to the preview dialog.
     */
    private var isHTB = false
    private var shortFeeRate: Double? = 0.0

    /**
     * Reads the launch extras. Missing strings become empty, so symbol, strike and right are
     * initialised before initUI reads them.
     */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol") ?: ""
        currentOrderType = intent.getIntExtra("orderType", ORDER_TYPE_STOP_LOSS)
        isModify = intent.getBooleanExtra("isModify", false)
        // The as? cast yields null when the extra is missing or of another type, so baseOrder can
        // be null even when isModify is true.
        baseOrder = intent.getSerializableExtra("baseOrder") as? BaseOrder
        isOption = intent.getBooleanExtra("isOption", false)
        expiry = intent.getLongExtra("expiry", 0L)
        strike = intent.getStringExtra("strike") ?: ""
        right = intent.getStringExtra("right") ?: ""
        isHK = intent.getBooleanExtra("isHK", false)
        isBuy = intent.getBooleanExtra("isBuy", true)
        // For a modify, the class of baseOrder overrides the orderType extra: a StopLimitOrder
        // gives ORDER_TYPE_STOP_LIMIT, and any other or null order falls back to stop-loss.
        if (isModify) {
            currentOrderType = if (baseOrder is StopLossOrder) {
                ORDER_TYPE_STOP_LOSS
            } else if (baseOrder is StopLimitOrder) {
                ORDER_TYPE_STOP_LIMIT
            } else {
                ORDER_TYPE_STOP_LOSS
            }
        }
    }

    /**
     * The layout must be inflated before initUI, because every view lookup there depends on it;
     * the order form itself is created later, after the contract response.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_place_advanced_order)
        initUI()
    }

    private fun initUI() {
        // 返回按键
        findViewById<ImageView>(R.id.iv_place_advanced_order_back).setOnClickListener { finish() }
        // 刷新按键
        findViewById<FrameLayout>(R.id.fl_progress_view).setOnClickListener {
            // Refresh reloads only the stock detail; the option detail, contract and positions are
            // not refetched by this button.
            presenter?.apply {
                getStockDetail(symbol)
            }
        }
        // 预览订单
        findViewById<Button>(R.id.btn_place_advanced_order).setOnClickListener {
            // Does nothing until a form fragment exists, which is not the case before the contract
            // request has answered.
            currentFragment?.let {
                // buildOrder returns null when the form is incomplete, which leads to the warning
                // toast below.
                val order = it.buildOrder()
                if (order != null) {
                    // A modify reuses the existing order id (0 if baseOrder is missing); a new
                    // order uses the current time in milliseconds as its id in the request.
                    val orderId = if (isModify) {
                        baseOrder?.orderId ?: 0L
                    } else {
                        System.currentTimeMillis()
                    }
                    // Without a holding this is Int.MAX_VALUE for the checks and the preview,
                    // whereas showOrderReferenceDialog falls back to 0.
                    val roundLot = holding?.positionInteger ?: Int.MAX_VALUE
                    // The callback reports whether to continue. On false, type 1 clears the
                    // fragment's quantity, type 2 clears its price, and any other type leaves the
                    // form unchanged.
                    OBOrderModel.noticeBeforePreview(
                        context = this,
                        baseOrder = order,
                        stockDetail = stockDetail,
                        optionDetail = optionDetail,
                        holdingPosition = roundLot,
                        strike = strike,
                        right = right,
                        expiry = expiry,
                        isAdvance = true,
                        isModify = isModify,
                        tickSizes = tickSizes
                    ) { ifNext, type ->
                        if (ifNext) {
                            // The dialog's trailing lambda receives the confirmed order and sends
                            // it; onCompleted closes the screen only while the activity is still
                            // active.
                            OrderPreviewDialog(
                                this@PlaceOBAdvancedOrderActivity, order, roundLot, isModify,
                                isHK = isHK,
                                decimalCount = inputFilter.digitsAfterDot,
                                isHTB = isHTB,
                                shortFeeRate = shortFeeRate,
                                listener = object : OrderPreviewDialog.OnOrderPreviewDialogListener {
                                    override fun onCompleted() {
                                        if (this@PlaceOBAdvancedOrderActivity.isActive()) {
                                            finish()
                                        }
                                    }
                                }) { modifiedOrder ->
                                modifiedOrder.let { newOrder ->
                                    if (isModify) {
                                        // The same orderId is passed both as the target of the
                                        // modify call and inside the request params.
                                        presenter?.modifyOrder(
                                            orderId,
                                            newOrder.buildOBOrderModifyRequestParams(orderId)
                                        )
                                    } else {
                                        presenter?.placeOrder(newOrder.buildOBOrderRequestParams(orderId))
                                    }
                                }
                            }.show()
                        } else {
                            when (type) {
                                1 -> {
                                    currentFragment?.clearQuantity()
                                }
                                2 -> {
                                    currentFragment?.clearPrice()
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(getCompatString(R.string.basic_order_fill_out_order_warning))
                }
            }
        }
        // 期权标题以及赋值
        if (isOption) {
            findViewById<TextView>(R.id.tv_place_advanced_order_option).visibility = View.VISIBLE
            // Fills options_info with the symbol, strike, upper-cased right and the expiry
            // formatted with the MMM dd, yyyy pattern.
            findViewById<TextView>(R.id.tv_place_advanced_order_option).text =
                String.format(
                    getCompatString(R.string.options_info),
                    symbol, strike, right.uppercase(Locale.US), TimeUtil.toString(expiry, "MMM dd, yyyy")
                )
        }
        // 修改订单则显示修改订单
        if (isModify) {
            findViewById<Button>(R.id.btn_place_advanced_order).text =
                getCompatString(R.string.basic_order_preview_modified_order)
            // A modify can never change the order type, so the switcher frame is hidden and the
            // read-only type label is shown instead.
            findViewById<FrameLayout>(R.id.fl_place_advanced_order_switch).visibility = View.GONE
            findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).visibility = View.VISIBLE
            baseOrder?.let {
                // Colours the preview button by the original order's side; for new orders
                // switchOrientation is not called from here.
                switchOrientation(it.orientation)
            }
        } else {
            // With only two types, both arrows just toggle between them. They differ only for an
            // unexpected current value, which the left arrow maps to stop-limit and the right
            // arrow to stop-loss.
            findViewById<ImageView>(R.id.iv_place_advanced_order_arrow_left).setOnClickListener {
                currentOrderType = when (currentOrderType) {
                    ORDER_TYPE_STOP_LOSS -> ORDER_TYPE_STOP_LIMIT
                    ORDER_TYPE_STOP_LIMIT -> ORDER_TYPE_STOP_LOSS
                    else -> ORDER_TYPE_STOP_LIMIT
                }
                switchOrderView()
            }
            findViewById<ImageView>(R.id.iv_place_advanced_order_arrow_right).setOnClickListener {
                currentOrderType = when (currentOrderType) {
                    ORDER_TYPE_STOP_LOSS -> ORDER_TYPE_STOP_LIMIT
                    ORDER_TYPE_STOP_LIMIT -> ORDER_TYPE_STOP_LOSS
                    else -> ORDER_TYPE_STOP_LOSS
                }
                switchOrderView()
            }
        }

        // 持仓
        findViewById<FrameLayout>(R.id.fl_place_advanced_order_position).setOnClickListener {
            // The subject is symbol, yyyyMMdd expiry, strike and upper-cased right separated by
            // spaces, the same shape as the option watchlist key in placeOrderSuccess; it is built
            // this way for stocks too.
            val subject = "$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${
                right.uppercase(
                    Locale.US
                )
            }"
            supportFragmentManager.showOBPositionBottomDialog(symbol, subject, isModify, isOption)
        }
    }

    /**
     * Builds a fresh form fragment for currentOrderType and the current side and updates both type
     * labels. It installs the fragment under one fixed tag, so the container holds at most one
     * form fragment.
     */
    private fun switchOrderView() {
        val orientation = if (isBuy) {
            OrderOrientation.BUY
        } else {
            OrderOrientation.SELL
        }
        currentFragment = when (currentOrderType) {
            ORDER_TYPE_STOP_LOSS -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text =
                    getCompatString(R.string.basic_order_stop_loss_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text =
                    getCompatString(R.string.basic_order_stop_loss_order)
                StopLossOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orientation)
                    .modifyOrder(baseOrder)
                    .isHK(isHK)
                    .isAvailableTimeOnlyDay(availableTimeOnlyDay)
                    .setSymbol(symbol)
                    .setTickSize(tickSizes)
            }
            ORDER_TYPE_STOP_LIMIT -> {
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text =
                    getCompatString(R.string.basic_order_stop_limit_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text =
                    getCompatString(R.string.basic_order_stop_limit_order)
                StopLimitOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orientation)
                    .modifyOrder(baseOrder)
                    .isHK(isHK)
                    .isAvailableTimeOnlyDay(availableTimeOnlyDay)
                    .setSymbol(symbol)
                    .setTickSize(tickSizes)
            }
            else -> {
                // Fallback for an unknown type: a stop-loss form built without the isHK and
                // isAvailableTimeOnlyDay calls made in the two branches above.
                findViewById<TextView>(R.id.tv_place_advanced_order_order_type).text =
                    getCompatString(R.string.basic_order_stop_loss_order)
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text =
                    getCompatString(R.string.basic_order_stop_loss_order)
                StopLossOrderFragment()
                    .isOption(isOption)
                    .setOrientation(orientation)
                    .modifyOrder(baseOrder)
                    .setSymbol(symbol)
                    .setTickSize(tickSizes)
            }
        }
        // The first call adds the fragment under the tag; later calls replace the fragment found
        // under it.
        if (findFragment(supportFragmentManager, "place_ob_advanced_order") == null) {
            add(
                supportFragmentManager,
                currentFragment as Fragment,
                R.id.fl_place_advanced_order_container, "place_ob_advanced_order"
            )
        } else {
            replace(
                supportFragmentManager,
                currentFragment as Fragment,
                R.id.fl_place_advanced_order_container, "place_ob_advanced_order"
            )
        }
        // The new fragment starts with none of this data, so every cached response is replayed
        // into it. A response still pending reaches it later through its own success callback.
        stockDetail?.let {
            currentFragment?.updateStockDetail(it)
        }
        optionDetail?.let {
            currentFragment?.updateOptionDetail(it)
        }
        holding?.let {
            currentFragment?.updateHolding(it)
        }
        omnibusAsset?.let {
            currentFragment?.updateOmnibusAsset(it)
        }
        // Keeps isBuy in step with the side chosen inside the form, so the next type switch builds
        // the new fragment with the same side.
        currentFragment?.bindPrimaryOrderCallback {
            isBuy = it
        }
    }

    /**
     * Chooses the visible order type once the contract's supported types are known. A modify
     * ignores support and builds the form for the type taken from baseOrder. If exactly one of STP
     * and STP_LMT is supported, the switcher is hidden and that type is forced:
     * availableOrderTypes [LMT, STP] gives containSTP true and containSTP_LMT false, so a
     * stop-loss form. When both or neither are supported, the switcher is shown and the current
     * type is kept.
     */
    private fun updateSupportOrder() {
        if (isModify) {
            switchOrderView()
            return
        }
        if (containSTP != containSTP_LMT) {
            findViewById<FrameLayout>(R.id.fl_place_advanced_order_switch).visibility = View.GONE
            findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).visibility = View.VISIBLE
            if (containSTP) {
                currentOrderType = ORDER_TYPE_STOP_LOSS
                switchOrderView()
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text =
                    getCompatString(R.string.basic_order_stop_loss_order)
            } else {
                currentOrderType = ORDER_TYPE_STOP_LIMIT
                switchOrderView()
                findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).text =
                    getCompatString(R.string.basic_order_stop_limit_order)
            }
        } else {
            findViewById<FrameLayout>(R.id.fl_place_advanced_order_switch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_place_advanced_order_modify_order_type).visibility = View.GONE
            switchOrderView()
        }
    }

    /**
     * Issues the initial requests; their answers may arrive in any order, which is why every
     * success handler only caches and forwards. For an option the contract is requested with the
     * expiry as yyyyMMdd, the strike and the right; for a stock those three are null.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        OBCurrencyModel.updateCurrency()
        TCPConnectionModel.connect()
        presenter?.getStockDetail(symbol)
        if (isOption) {
            presenter?.getOptionDetail(symbol, expiry, strike, right)
        }
        presenter?.getOpenOrder()
        if (isOption) {
            TimeUtil.toString(expiry, "yyyyMMdd").let { expiryStr ->
                presenter?.getContract(symbol, expiryStr, strike, right)
            }
        } else {
            presenter?.getContract(symbol, null, null, null)
        }
    }

    /**
     * Runs on every resume: the quote listener and the push subscription are set up again because
     * both end on pause, and the position and portfolio assets are refetched each time the screen
     * returns.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        registerEventObservable()
        presenter?.startTimer()
        if (isOption) {
            // Option positions are looked up with the yyyyMMdd expiry, the upper-cased right and
            // security type OPT; stocks pass nulls with STK.
            presenter?.getIndividualPosition(
                symbol, TimeUtil.toString(expiry, "yyyyMMdd"), strike, right.uppercase(
                    Locale.US
                ), "OPT"
            )
        } else {
            presenter?.getIndividualPosition(symbol, null, null, null, "STK")
        }
        presenter?.getPortfolioAsset()
    }

    /**
     * Listens for quote pushes until the next ON_PAUSE, when the bound subscription is disposed;
     * loadDataOnResume then registers a new one.
     */
    private fun registerEventObservable() {
        // subStockDetail is also called from getStockDetailSuccess, because the detail may arrive
        // before or after this registration; it does nothing until stockDetail is set.
        subStockDetail()
        QuoteModel.getEventObservable().observeOn(
            MyApplication.appComponent.schedulerProvider().ui()
        ).`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { event ->
                when (event.event) {
                    "QUOTE_PUSH_STOCK_DETAIL" -> {
                        // Only pushes for the loaded symbol are applied, merged into the cached
                        // detail and then redrawn; pushes that arrive before the first detail load
                        // are dropped.
                        if (event.stockMarket != null && stockDetail != null && event.stockMarket!!.symbol == stockDetail?.symbol) {
                            Timber.w("QuoteModel getEventObservable update market")
                            stockDetail?.update(event.stockMarket)
                            updateSubtitleAskBid()
                        }
                    }
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Ends the push started in subStockDetail; it is sent even when no subscription was made,
        // as for HK stocks or options.
        TCPConnectionModel.unsubStockDetail(symbol)
    }

    /**
     * Colours the preview button by side: green for BUY and red for any other orientation.
     */
    fun switchOrientation(orientation: OrderOrientation) {
        if (orientation == OrderOrientation.BUY) {
            findViewById<Button>(R.id.btn_place_advanced_order).setBackgroundResource(R.drawable.base_btn_green)
        } else {
            findViewById<Button>(R.id.btn_place_advanced_order).setBackgroundResource(R.drawable.base_btn_red)
        }
    }

    /**
     * Shows the reference dialog for the current order. A modify passes the existing order id and
     * reads the cash flag from OBTradeModel's shared assets, defaulting to false. A new order
     * passes the current time, the option detail and the holding's positionInteger (0 without a
     * holding), and reads the cash flag from this screen's omnibusAsset.
     */
    fun showOrderReferenceDialog(isBuy: Boolean, order: BaseOrder?, isMargin: Boolean, isShort: Boolean, isHK: Boolean) {
        if (isModify) {
            val orderId = baseOrder?.orderId ?: 0L
            val option = isOption
            val cash = OBTradeModel.omnibusAssets?.isCash ?: false
            OBPlaceOrderReferenceDialog(
                this,
                symbol,
                isBuy,
                order,
                orderId,
                isMargin,
                isShort,
                option,
                isCash = cash
            ).show()
        } else {
            val orderTime = System.currentTimeMillis()
            val option = isOption
            val option1 = optionDetail
            val roundLot = holding?.positionInteger ?: 0
            val cash = omnibusAsset?.isCash ?: false
            OBPlaceOrderReferenceDialog(
                this,
                symbol,
                isBuy,
                order,
                orderTime,
                isMargin,
                isShort,
                option,
                option1,
                roundLot,
                cash
            ).show()
        }
    }

    /**
     * 订阅美股行情推送
     */
    private fun subStockDetail() {
        // 非港股、非期权且已有股票详情时才订阅
        if (!isHK && stockDetail != null && !isOption) {
            TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
        }
    }

    // 获取股票详情成功
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        // Cached first so that subStockDetail, the push handler and later fragments can use it.
        this.stockDetail = stockDetail

        subStockDetail()

        // Prices of 1.0 or more use PRICE_INPUT_FILTER and cheaper ones keep the precision filter;
        // for example, latestPrice 0.85 keeps PRICE_INPUT_FILTER_PRECISION while 12.3 switches.
        inputFilter =
            if (stockDetail.latestPrice >= 1.0) DecimalDigitsEditFilter.PRICE_INPUT_FILTER
            else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION

        // For an option, the stock row shows the underlying's price and change, all three coloured
        // by getMarketColor of change, while the title comes from getOptionDetailSuccess.
        if (isOption) {
            findViewById<LinearLayout>(R.id.ll_place_advanced_order_stock).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_symbol).text = stockDetail.symbol
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_price).text = stockDetail.latestPriceText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg).text = stockDetail.changeText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg_ratio).text = stockDetail.changeRatioText
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_price).setTextColor(stockDetail.change.getMarketColor())
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg).setTextColor(stockDetail.change.getMarketColor())
            findViewById<TextView>(R.id.tv_place_advanced_order_stock_chg_ratio).setTextColor(stockDetail.change.getMarketColor())
        } else {
            findViewById<TextView>(R.id.tv_place_advanced_order_title).text =
                "${stockDetail.symbol}(${stockDetail.nameCN})"
            // A notice with content takes precedence over the ETF marker. Type 0 gets the normal
            // icon, type 1 the warning icon and any other type no icon, though the title still
            // opens the notice dialog.
            if (!TextUtils.isEmpty(stockDetail.notice?.content)) {
                if (stockDetail.notice!!.type == 0) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(
                        R.mipmap.ic_detail_toolbar_notice_normal,
                        2
                    )
                } else if (stockDetail.notice!!.type == 1) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(
                        R.mipmap.ic_detail_toolbar_notice_warning,
                        2
                    )
                }
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setOnClickListener {
                    val titleNotice = BaseExplainDialog(this)
                    titleNotice.setTitle(stockDetail.notice!!.title)
                    titleNotice.setContent(stockDetail.notice!!.content)
                    titleNotice.setBtnText(getString(R.string.me_ok))
                    titleNotice.show()
                }
            } else if (stockDetail.isEtf) {
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setTextViewDrawable(
                    R.mipmap.ic_base_question,
                    2
                )
                // For an ETF without a notice, tapping the title fetches its description, which
                // getStockDescSuccess then shows.
                findViewById<TextView>(R.id.tv_place_advanced_order_title).setOnClickListener {
                    presenter?.getStockDesc(stockDetail.symbol)
                }
            }
            // The ask/bid and the price subtitle are drawn from stock data only for stocks;
            // options get them from getOptionDetailSuccess.
            updateSubtitleAskBid()
        }
        currentFragment?.updateStockDetail(stockDetail)
    }

    /**
     * Redraws the bid/ask and the price subtitle for a stock after each detail load and each push.
     * Post-market is checked before pre-market. In either session the subtitle shows the
     * extended-hours price and change with a session label; otherwise it shows the regular price
     * and the label is hidden.
     */
    private fun updateSubtitleAskBid() {
        if (!isOption && stockDetail != null) {
            stockDetail?.let {
                findViewById<PlaceOrderAskBidView>(R.id.ask_bid_place_advanced_order).showAskBid(
                    it.bidText,
                    it.bidSizeText,
                    it.askText,
                    it.askSizeText,
                    it.bidSize,
                    it.askSize
                )
                if (it.isPostMarket) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).text =
                        getCompatString(R.string.detail_post)
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text =
                        "${it.hourTradingPriceText} ${it.hourTradingChangeText} ${it.hourTradingChangeRatioText}"
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(
                        it.hourTradingChange.getMarketColor()
                    )
                } else if (it.isPreMarket) {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).text =
                        getCompatString(R.string.detail_pre)
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text =
                        "${it.hourTradingPriceText} ${it.hourTradingChangeText} ${it.hourTradingChangeRatioText}"
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(
                        it.hourTradingChange.getMarketColor()
                    )
                } else {
                    findViewById<TextView>(R.id.tv_place_advanced_order_market_status).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text =
                        "${it.latestPriceText} ${it.changeText} ${it.changeRatioText}"
                    findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(it.change.getMarketColor())
                }
            }
        }
    }

    /**
     * A failed detail request leaves the screen as it is, with no message.
     */
    override fun getStockDetailFail(msg: String) {

    }

    /**
     * Sets the option title to the symbol plus the upper-cased right, and the subtitle to the
     * latest price, signed change and signed percent, coloured by the change; then forwards the
     * detail to the form.
     */
    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        this.optionDetail = optionDetail
        val chg = optionDetail.changeNumber
        val chgRate = optionDetail.changeRatio
        val color = chg.getMarketColor()
        findViewById<TextView>(R.id.tv_place_advanced_order_title).text =
            "${optionDetail.symbol} ${right.uppercase(
                Locale.US
            )}"
        findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).text =
            "${NumberUtil.formatNumber(optionDetail.latestPrice)} ${NumberUtil.formatPriceWithSign(chg)} ${
                NumberUtil.doubleToSignedPercentText(
                    chgRate
                )
            }"
        findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).setTextColor(color)
        findViewById<PlaceOrderAskBidView>(R.id.ask_bid_place_advanced_order).showAskBid(
            optionDetail.bidText,
            optionDetail.bidSizeText,
            optionDetail.askText,
            optionDetail.askSizeText,
            optionDetail.bidSize,
            optionDetail.askSize
        )
        currentFragment?.updateOptionDetail(optionDetail)
    }

    override fun getOptionDetailFail(msg: String) {

    }

    /**
     * Broadcasts success and finish, toasts and closes the screen. Then, when
     * SETTING_ADD_TO_WATCHLIST_AFTER_FILLED is on (true when never set), it adds the symbol, or
     * for an option the key of symbol, yyyyMMdd expiry, strike and upper-cased right.
     */
    override fun placeOrderSuccess() {
        OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
        OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_FINISH")
        ToastUtil.showToast(getCompatString(R.string.basic_order_order_placed_successfully))
        finish()
        if (DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", true)) {
            if (isOption) {
                WatchlistModel.addWatchlist("$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}")
            } else {
                WatchlistModel.addWatchlist(symbol)
            }
        }
    }

    /**
     * For trade_unauthorized, clears the stored trade access, reports through OrderModel rather
     * than OBOrderModel and closes the screen; any other status only reports the failure and keeps
     * the form open. The server message is toasted in both cases.
     */
    override fun placeOrderFail(msg: String, status: String) {
        if ("trade_unauthorized" == status) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish()
        } else {
            OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    // 修改订单成功时调用
    override fun modifyOrderSuccess() {
        // Only the success event is sent: there is no toast and no finish here, unlike
        // placeOrderSuccess.
        OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
    }

    /**
     * Handles statuses exactly like placeOrderFail: only trade_unauthorized closes the screen.
     */
    override fun modifyOrderFail(msg: String, status: String) {
        if ("trade_unauthorized" == status) {
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish()
        } else {
            OBOrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
        }
        ToastUtil.showToast(msg)
    }

    /**
     * The holding feeds the form and the positionInteger used by the preview button and the
     * reference dialog.
     */
    override fun getIndividualPositionSuccess(holding: Holding) {
        this.holding = holding
        currentFragment?.updateHolding(holding)
    }

    /**
     * The title is symbol, exchange and name, and an empty description becomes null dialog
     * content. Nothing is shown when stockDetail is not loaded.
     */
    override fun getStockDescSuccess(content: String) {
        stockDetail?.let {
            val title =
                "${it.symbol} (${it.exchange}: ${it.nameCN})"
            val intro = if (TextUtils.isEmpty(content)) null else content
            val dialog = BaseExplainDialog(this)
            dialog.setTitle(title)
            dialog.setContent(intro)
            dialog.setBtnText(getString(R.string.me_ok))
            dialog.show()
        }
    }

    /**
     * Shows the open-order count as a badge, hidden for an empty list. Counts below 10 use the
     * single-digit background, so 12 orders show "12" on ic_position_count_2_more.
     */
    override fun getOpenOrderSuccess(list: List<OmnibusOrder>) {
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.tv_place_advanced_order_position).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_place_advanced_order_position).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_place_advanced_order_position).text = list.size.toString()
            if (list.size < 10) {
                findViewById<TextView>(R.id.tv_place_advanced_order_position).setBackgroundResource(R.mipmap.ic_position_count_1)
            } else {
                findViewById<TextView>(R.id.tv_place_advanced_order_position).setBackgroundResource(R.mipmap.ic_position_count_2_more)
            }
        }
    }

    override fun getOpenOrderFail(msg: String) {

    }

    /**
     * Stores the contract's trading rules. They take effect only in fragments built afterwards,
     * which is why updateSupportOrder runs straight away. availableTimeOnlyDay is true only when
     * there is exactly one time-in-force entry.
     */
    override fun getContractSuccess(contract: OmnibusContract) {
        containSTP = contract.availableOrderTypes.contains("STP")
        containSTP_LMT = contract.availableOrderTypes.contains("STP_LMT")
        availableTimeOnlyDay = contract.availableTimeInForce.size == 1
        isHTB = contract.hardToBorrow
        shortFeeRate = contract.shortFeeRate
        tickSizes = contract.tickSizes
        updateSupportOrder()
    }

    /**
     * On failure the defaults, or the values from an earlier success, are kept, so the form is
     * still built; with the defaults both types count as supported.
     */
    override fun getContractFail(msg: String) {
        updateSupportOrder()
    }

    override fun getOmnibusAssetSuccess(omnibusAsset: OmnibusAsset) {
        this.omnibusAsset = omnibusAsset
        currentFragment?.updateOmnibusAsset(omnibusAsset)
    }

    /**
     * Calls the contract view's showLoading explicitly, then swaps the refresh icon for the
     * spinner.
     */
    override fun showLoading() {
        super<PlaceOBBasicOrderContract.View>.showLoading()
        updateProgressBar(true)
    }

    override fun hideLoading() {
        super<PlaceOBBasicOrderContract.View>.hideLoading()
        updateProgressBar(false)
    }

    /**
     * While loading, the refresh icon is hidden and the spinner shown, and the reverse afterwards;
     * the frame's click listener stays active either way.
     */
    private fun updateProgressBar(show: Boolean) {
        findViewById<ImageView>(R.id.iv_progress_view).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bar_progress_view).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * These values are used for the orderType extra and for currentOrderType.
     */
    companion object {
        const val ORDER_TYPE_STOP_LOSS = 0  //  止损单
        const val ORDER_TYPE_STOP_LIMIT = 1 //  停损限价单
    }
}
