/*
 * Runs the screen for placing or modifying a basic stock or option order. Launch extras decide the
 * mode, and a market or limit order fragment is shown in one container. Presenter results arrive
 * through the PlaceBasicOrderContract.View callbacks. Each result is cached in a field and also
 * pushed into currentFragment, so a fragment rebuilt by switchOrderView can be given the latest
 * data again. Live quotes come over TCPConnectionModel only between resume and pause. OrderModel
 * submit events close the screen. For new orders, preview needs placeOrderInfo from getMaxOrderId.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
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
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showPositionBottomDialog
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
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrderFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrderFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.trade.PlaceOrderReferenceDialog
import kotlinx.android.synthetic.main.activity_place_basic_order.*
import timber.log.Timber
import java.util.Locale

class PlaceBasicOrderActivity : BaseInjectActivity<PlaceBasicOrderPresenter>(),
                                PlaceBasicOrderContract.View {

  companion object {
    const val BEFORE_PREVIEW_NOTHING = 0
    const val BEFORE_PREVIEW_CLEAR_QUANTITY = 1
    const val BEFORE_PREVIEW_CLEAR_PRICE = 2
    const val BEFORE_PREVIEW_CHANGE_TO_LIMIT_ORDER = 3
    /**
     * These values equal the tab positions given to initTabs (market first, limit second), so the
     * tab index is stored directly as the order type.
     */
    private const val ORDER_TYPE_MARKET = 0
    private const val ORDER_TYPE_LIMIT = 1
    /**
     * A place or modify failure with this code clears trade access, broadcasts a trade-code error
     * and closes the screen.
     */
    const val TOKEN_ERROR: Int = 20002
  }

  /**
   * Set to an empty string when the extra is missing, so the lateinit is always initialised before
   * initUI reads it.
   */
  internal lateinit var symbol: String
  /**
   * Changed later by the fragment's primary order callback, so a rebuilt fragment keeps the side
   * the user last picked.
   */
  internal var isBuy: Boolean = true
  internal var isModify = false
  /**
   * The order being modified; its orderId is used for the modify preview, and a null value falls
   * back to 0.
   */
  internal var baseOrder: BaseOrder? = null
  private var closeToBuy = false      // 快捷平仓：标识是买平还是卖平仓
  /**
   * Only a value above zero lets closeToBuy, instead of isBuy, set the initial button colour; both
   * values are passed unchanged to every fragment built.
   */
  private var closeQuantity = 0       // 快捷平仓：需要平仓数量
  private var currentOrderType = ORDER_TYPE_MARKET  //0 市价， 1 限价
  /**
   * Replaced by a new instance on every switchOrderView call, so it is always the one currently
   * shown.
   */
  internal var currentFragment: BasePlaceOrderFragment? = null

  internal var isOption = false //是否是期权tab，期权下单和美股下单显示内容有区别
  /**
   * Formatted as yyyyMMdd to build the option key "symbol date strike RIGHT", which is used for
   * the position query, the positions dialog and the watchlist.
   */
  internal var expiry: Long = 0
  internal lateinit var strike: String
  internal lateinit var right: String

  internal var stockDetail: StockDetail? = null         //美股或港股详情
  internal var optionDetail: OptionDetail? = null     //期权详情
  /**
   * Starts with the precision filter and is reselected in getStockDetailSuccess once the latest
   * price is known.
   */
  internal var inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
  internal var isHK = false
  internal var holding: Holding? = null

  /**
   * Set only by getMaxOrderIdSuccess, which is requested only for new orders; while it is null,
   * previewing a new order does nothing.
   */
  internal var placeOrderInfo: PlaceOrderInfo? = null

  override fun initVariables() {
    symbol = intent.getStringExtra("symbol") ?: ""
    isBuy = intent.getBooleanExtra("isBuy", true)
    isModify = intent.getBooleanExtra("isModify", false)
    baseOrder = intent.getSerializableExtra("baseOrder") as? BaseOrder

    closeToBuy = intent.getBooleanExtra("closeToBuy", false)
    closeQuantity = intent.getIntExtra("closeQuantity", 0)
    isOption = intent.getBooleanExtra("isOption", false)
    expiry = intent.getLongExtra("expiry", 0)
    strike = intent.getStringExtra("strike") ?: ""
    right = intent.getStringExtra("right") ?: ""
    isHK = intent.getBooleanExtra("isHK", false)
    if (isModify) {
      // In modify mode the type follows the edited order: any baseOrder that is not a MarketOrder,
      // including null, opens as a limit order.
      currentOrderType = if (baseOrder !is MarketOrder) ORDER_TYPE_LIMIT else ORDER_TYPE_MARKET
    }
  }

  override fun initViews(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_place_basic_order)
    initUI()
  }

  private fun initUI() {
    iv_place_basic_order_back.setOnClickListener { finish() }
    iv_place_basic_order_more.setOnClickListener(MoreOrderTypesClickListener(this))
    // Tapping the progress area refetches the stock detail, and the presenter's loading calls swap
    // the icon for the spinner meanwhile.
    fl_progress_view.setOnClickListener {
      presenter?.getStockDetail(symbol)
      FirebaseAnalyticsModel.logEvent("trade_refresh")
    }
    btn_place_basic_order.setOnClickListener(OrderPreviewClickListener(this))
    if (isOption) {
      // 初始化期权数据
      tv_place_basic_order_option.visibility = View.VISIBLE
      tv_place_basic_order_option.text =
          String.format(
                  getCompatString(R.string.options_info),
                  symbol,
                  strike,
                  right.toUpperCase(Locale.US),
                  OptionDetail.getExpiryDateText(expiry))
    }
    // In modify mode the tabs and the more button are hidden, so the order type cannot change and
    // only a fixed label shows it.
    if (isModify) {
      iv_place_basic_order_more.visibility = View.GONE
      btn_place_basic_order.text =
          getCompatString(R.string.basic_order_preview_modified_order)
      tablayout_place_basic_order.visibility = View.GONE
      tv_place_basic_order_order_type.visibility = View.VISIBLE
      tv_place_basic_order_order_type.text =
          if (currentOrderType == ORDER_TYPE_MARKET) getCompatString(
              R.string.basic_order_market_order) else getCompatString(R.string.basic_order_limit_order)
      // The button colour follows the edited order's side; if baseOrder is null, the layout's
      // default background stays.
      baseOrder?.let { switchOrientation(it.orientation) }
    } else {
      if (closeQuantity > 0) {
        switchOrientation(if (closeToBuy) OrderOrientation.BUY else OrderOrientation.SELL)
      } else {
        switchOrientation(if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL)
      }
      // Tabs exist only for new orders; the callback receives the tab index, which matches the
      // ORDER_TYPE constants.
      tablayout_place_basic_order.initTabs(
          arrayListOf(getCompatString(R.string.basic_order_market_order),
              getCompatString(R.string.basic_order_limit_order))) {
        // Reselecting the current tab is ignored, so the fragment and its typed input are not
        // rebuilt.
        if (it != currentOrderType) {
          currentOrderType = it
          switchOrderView()
        }
      }
    }
    // Under these conditions the live ask/bid widget is swapped for its placeholder; the detail
    // callbacks still fill the hidden widget.
    if (isHK && AuthModel.haveHKStokeQuoteBMP()) {
      ask_bid_place_basic_order.visibility = View.GONE
      fl_place_basic_order_ask_bid_hide.visibility = View.VISIBLE
    }
    fl_place_basic_order_position.setOnClickListener {
      // The key is built with option parts even when isOption is false; e.g. symbol "AAPL", strike
      // "150", right "call" gives "AAPL <expiry as yyyyMMdd> 150 CALL".
      val bottomSymbol = StringBuilder(symbol)
      bottomSymbol.append(' ').append(TimeUtil.toString(expiry, "yyyyMMdd"))
          .append(' ')
          .append(strike).append(' ').append(right.toUpperCase(Locale.US))
      supportFragmentManager.showPositionBottomDialog(symbol, "$bottomSymbol", isHK, isModify,
          isOption)
      FirebaseAnalyticsModel.logEvent("trade_order&position")
    }
    // Builds and adds the first fragment; at this point no detail has arrived, so it receives data
    // later through the callbacks.
    switchOrderView()
  }

  private fun switchOrderView() {
    // Orientation comes from isBuy, which the previous fragment may have changed, so switching
    // between market and limit keeps the chosen side.
    val orientation = if (isBuy) OrderOrientation.BUY else OrderOrientation.SELL
    currentFragment = if (currentOrderType == ORDER_TYPE_MARKET) {
      MarketOrderFragment()
          .isOption(isOption)
          .setOrientation(orientation)
          .modifyOrder(baseOrder)
          .closeOrder(closeToBuy, closeQuantity)
          .isHK(isHK)
    } else {
      LimitOrderFragment()
          .isOption(isOption)
          .setOrientation(orientation)
          .modifyOrder(baseOrder)
          .closeOrder(closeToBuy, closeQuantity)
          .isHK(isHK)
          .setSymbol(symbol)
    }
    // The first call adds under the tag "place_basic_order", and later calls replace it, so the
    // container always holds one fragment.
    if (findFragment(supportFragmentManager, "place_basic_order") == null) {
      add(supportFragmentManager, currentFragment as Fragment, R.id.fl_place_basic_order_container, "place_basic_order")
    } else {
      replace(supportFragmentManager, currentFragment as Fragment, R.id.fl_place_basic_order_container, "place_basic_order")
    }
    // The new fragment starts empty, so cached detail, option data and holding are replayed into
    // it at once instead of waiting for the next presenter result.
    stockDetail?.let { currentFragment?.updateStockDetail(it) }
    optionDetail?.let { currentFragment?.updateOptionDetail(it) }
    holding?.let { currentFragment?.updateHolding(it) }
    currentFragment?.bindPrimaryOrderCallback { isBuy = it }
  }

  override fun loadDataOnCreate() {
    super.loadDataOnCreate()
    FirebaseAnalyticsModel.logEvent("trade_page")
    CurrencyModel.updateCurrency()

    TCPConnectionModel.connect() // 常规行情连接初始化
    OrderModel.eventObservable
        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
        .`as`(bindLifecycle(Lifecycle.Event.ON_DESTROY))
        .subscribe {
          // Closes only for the finished and trade-code-error events and only while isActive();
          // this subscription stays until ON_DESTROY.
          if ((it.event == "ORDER_SUBMIT_ORDER_FINISH" || it.event == "ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR") && isActive(
                  )) {
            finish()
          }
        }
    presenter?.getStockDetail(symbol)
    if (isOption)
      presenter?.getOptionDetail(symbol, expiry, strike, right)
    // Modify mode skips this because the preview uses baseOrder's orderId instead of
    // placeOrderInfo.
    if (!isModify)
      presenter?.getMaxOrderId(symbol)
    presenter?.getOpenOrder()
  }

  override fun loadDataOnResume() {
    super.loadDataOnResume()
    // Runs on every resume: the quote subscription ends at ON_PAUSE and must be renewed, while the
    // order subscription is made once in loadDataOnCreate and bound to ON_DESTROY.
    registerEventObservable()
    presenter?.startTimer()
    if (isOption)
      // Options are queried by the full option key, stocks by the bare symbol.
      presenter?.getIndividualPosition("${symbol} ${TimeUtil.toString(expiry, "yyyyMMdd")} ${strike} ${right.toUpperCase(
          Locale.US)}")
    else presenter?.getIndividualPosition(symbol)
    presenter?.getPortfolioAsset()
  }

  private fun registerEventObservable() {
    // Re-subscribes the TCP quote feed that onPause dropped; on the first resume stockDetail is
    // usually still null, so the subscription waits for getStockDetailSuccess.
    subStockDetail()
    QuoteModel.getEventObservable()
        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
        .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
        .subscribe {
          // Only pushes for the loaded symbol are applied; the cached detail is updated in place,
          // so later fragment rebuilds also get the fresh values.
          if (it.event == "QUOTE_PUSH_STOCK_DETAIL" &&
              it.stockMarket != null && stockDetail != null && it.stockMarket.symbol == stockDetail?.symbol) {
            Timber.w("QuoteModel getEventObservable update market")
            stockDetail?.update(it.stockMarket)
            updateSubtitleAskBid()
          }
        }
  }

  override fun onPause() {
    super.onPause()
    // Called for every pause, even for HK or option orders where subStockDetail never subscribed.
    TCPConnectionModel.unsubStockDetail(symbol)
  }

  /**
   * Changes only the button background: green for buy, red for any other orientation.
   */
  fun switchOrientation(orientation: OrderOrientation) {
    if (orientation == OrderOrientation.BUY) {
      btn_place_basic_order.setBackgroundResource(R.drawable.base_btn_green)
    } else {
      btn_place_basic_order.setBackgroundResource(R.drawable.base_btn_red)
    }
  }

  /**
   * The isBuy and isHK parameters shadow the fields of the same name; the dialog receives the
   * parameter values.
   */
  fun showOrderReferenceDialog(isBuy: Boolean, order: BaseOrder?,
      isMargin: Boolean,
      isShort: Boolean, isHK: Boolean) {
    if (isModify) { // 修改模式
      // The callback's boolean decides the outcome: true opens the confirmation dialog, false
      // clears the quantity the user entered.
      OrderModel.noticePreviewOrderError(this, order, baseOrder?.orderId ?: 0L) {
        if (it) {
          PlaceOrderReferenceDialog(this@PlaceBasicOrderActivity,
              symbol, isBuy, order, baseOrder?.orderId ?: 0L, isMargin, isShort, isOption = isOption,
              optionDetail = optionDetail, holdingPosition = holding?.positionInteger ?: 0, isHK = isHK,
              isCash = TradeModel.totalAssets?.isCash() ?: false).show()
        } else {
          currentFragment?.clearQuantity()
        }
      }
    } else {  // 下单模式
      // If getMaxOrderId has not succeeded yet, nothing is shown and no message is given.
      placeOrderInfo?.let { info ->
        OrderModel.noticePreviewOrderError(this, order, info.orderId) {
          if (it) {
            PlaceOrderReferenceDialog(this, symbol, isBuy, order, info.orderId, isMargin, isShort, isOption = isOption,
                optionDetail = optionDetail, holdingPosition = holding?.positionInteger ?: 0, isHK = isHK,
                isCash = TradeModel.totalAssets?.isCash() ?: false
            ).show()
          } else {
            currentFragment?.clearQuantity()
          }
        }
      }
    }
  }

  private fun subStockDetail() {
    // Only non-HK, non-option symbols with loaded detail get a live TCP subscription.
    if (!isHK && stockDetail != null && !isOption) {
      TCPConnectionModel.subStockDetail(stockDetail!!.symbol)
    }
  }

  override fun getStockDetailSuccess(stockDetail: StockDetail) {
    this.stockDetail = stockDetail

    subStockDetail()

    // For example, a latest price of 0.85 picks the precision filter and 12.3 picks the normal
    // one; for HK the next line always overrides both.
    inputFilter = if (stockDetail.latestPrice >= 1.0) DecimalDigitsEditFilter.PRICE_INPUT_FILTER else DecimalDigitsEditFilter.PRICE_INPUT_FILTER_PRECISION
    if (isHK) inputFilter = DecimalDigitsEditFilter.PRICE_INPUT_FILTER_HK

    // For options the title and subtitle come from getOptionDetailSuccess, so the underlying stock
    // is shown in its own row.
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
      // 设置标题以及副标题
      tv_place_basic_order_title.text = "${stockDetail.showSymbol}(${stockDetail.nameCN})" // 设置标题
      val notice = stockDetail.notice
      // A notice takes precedence over the ETF icon; type 0 gets the normal icon and type 1 the
      // warning icon, and other types get only the click dialog.
      if (!TextUtils.isEmpty(notice?.content)) {
        if (notice?.type == 0) {
          tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_normal, 2)
        } else if (notice?.type == 1) {
          tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_detail_toolbar_notice_warning, 2)
        }
        tv_place_basic_order_title.setOnClickListener {
          val explainDialog = BaseExplainDialog(this)
          explainDialog.setTitle(stockDetail.notice!!.title)
          explainDialog.setContent(stockDetail.notice!!.content)
          explainDialog.setBtnText(getString(R.string.me_ok))
          explainDialog.show()
        }
      } else if (stockDetail.isEtf) {
        // 这里添加问号icon
        tv_place_basic_order_title.setTextViewDrawable(R.mipmap.ic_base_question, 2)
        // Tapping the title fetches the ETF description, which getStockDescSuccess shows in a
        // dialog.
        tv_place_basic_order_title.setOnClickListener {
          presenter?.getStockDesc(stockDetail.symbol)
        }
      }
      updateSubtitleAskBid()
    }
    currentFragment?.updateStockDetail(stockDetail)
  }

  private fun updateSubtitleAskBid() {
    // Also called for each quote push; options are skipped because getOptionDetailSuccess fills
    // these views.
    if (!isOption && stockDetail != null) {
      // 设置副标题以及bidask状态等
      ask_bid_place_basic_order.showAskBid(stockDetail!!.bidText, stockDetail!!.bidSizeText,
          stockDetail!!.askText, stockDetail!!.askSizeText, stockDetail!!.bidSize,
          stockDetail!!.askSize)
      // Post-market is checked before pre-market; both extended sessions show the hour-trading
      // price and change instead of the regular ones.
      if (stockDetail!!.isPostMarket) { // 盘后交易
        tv_place_basic_order_market_status.visibility = View.VISIBLE
        tv_place_basic_order_market_status.text = getCompatString(R.string.detail_post)
        tv_place_basic_order_subtitle.text =
            stockDetail!!.hourTradingPriceText + " " + stockDetail!!.hourTradingChangeText + " " + stockDetail!!.hourTradingChangeRatioText
        tv_place_basic_order_subtitle.setTextColor(
            getMarketColor(stockDetail!!.hourTradingChange))
      } else if (stockDetail!!.isPreMarket) { // 盘前交易
        tv_place_basic_order_market_status.visibility = View.VISIBLE
        tv_place_basic_order_market_status.text = getCompatString(R.string.detail_pre)
        tv_place_basic_order_subtitle.text =
            stockDetail!!.hourTradingPriceText + " " + stockDetail!!.hourTradingChangeText + " " + stockDetail!!.hourTradingChangeRatioText
        tv_place_basic_order_subtitle.setTextColor(
            getMarketColor(stockDetail!!.hourTradingChange))
      } else { // 正常交易
        tv_place_basic_order_market_status.visibility = View.GONE
        tv_place_basic_order_subtitle.text =
            stockDetail!!.latestPriceText + " " + stockDetail!!.changeText + " " + stockDetail!!.changeRatioText
        tv_place_basic_order_subtitle.setTextColor(getMarketColor(stockDetail!!.change))
      }
    }
  }

  override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
    this.optionDetail = optionDetail

    val change = optionDetail.changeNumber
    val changeRatio = optionDetail.changeRatio
    val chgColor = getMarketColor(change)

    // The title, subtitle and ask/bid are overwritten on each option detail result, after the
    // underlying's row has been set.
    tv_place_basic_order_title.text =
        "${optionDetail.symbol} ${right.toUpperCase(Locale.US)}" // 设置标题
    tv_place_basic_order_subtitle.text =
        NumberUtil.formatNumber(optionDetail.latestPrice) + " " + NumberUtil.formatPriceWithSign(
            change) + " " + NumberUtil.doubleToSignedPercentText(changeRatio)
    tv_place_basic_order_subtitle.setTextColor(chgColor)

    ask_bid_place_basic_order.showAskBid(optionDetail.bidText, optionDetail.bidSizeText,
        optionDetail.askText, optionDetail.askSizeText, optionDetail.bidSize, optionDetail.askSize)
    currentFragment?.updateOptionDetail(optionDetail)
  }

  override fun getMaxOrderIdSuccess(placeOrderInfo: PlaceOrderInfo) {
    this.placeOrderInfo = placeOrderInfo
  }

  override fun placeOrderSuccess() {
    OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
    // The setting defaults to true when never stored, so filled orders are added to the watchlist
    // unless the user turned this off.
    if (DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", true)) {
      if (isOption)
        WatchlistModel.addWatchlist("${symbol} ${TimeUtil.toString(expiry,
            "yyyyMMdd")} ${strike} ${right.toUpperCase(Locale.US)}")
      else
        WatchlistModel.addWatchlist(symbol)
    }
  }

  override fun placeOrderFail(msg: String, errorCode: Int) {
    // For a token error, trade access is cleared and the screen closes; in both branches the
    // message is shown as a toast.
    if (errorCode == TOKEN_ERROR) {
      AuthModel.updateTradeAccess(null)
      OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
      finish()
    } else {
      OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
    }
    ToastUtil.showToast(msg)
  }

  /**
   * Unlike placeOrderSuccess, a modify never adds the symbol to the watchlist.
   */
  override fun modifyOrderSuccess() {
    OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
  }

  override fun modifyOrderFail(msg: String, errorCode: Int) {
    if (errorCode == TOKEN_ERROR) {
      AuthModel.updateTradeAccess(null)
      OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
      finish()
    } else {
      OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FAIL")
    }
    ToastUtil.showToast(msg)
  }

  override fun getIndividualPositionSuccess(holding: Holding) {
    this.holding = holding
    currentFragment?.updateHolding(holding)
  }

  override fun getOpenOrderSuccess(list: List<Order>) {
    if (list.isEmpty()) {
      tv_place_basic_order_position.visibility = View.GONE
    } else {
      tv_place_basic_order_position.visibility = View.VISIBLE
      tv_place_basic_order_position.text = list.size.toString()
      // The badge background depends on digit count: 9 orders use the single-digit image and 10 or
      // more use the wider one.
      if (list.size < 10) {
        tv_place_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_1)
      } else {
        tv_place_basic_order_position.setBackgroundResource(R.mipmap.ic_position_count_2_more)
      }
    }
  }

  override fun getStockDetailFail(msg: String) {
  }

  override fun getOpenOrderFail(msg: String) {
  }

  override fun getOptionDetailFail(msg: String) {
  }

  override fun showLoading() {
    super.showLoading()
    updateProgressBar(true)
  }

  override fun hideLoading() {
    super.hideLoading()
    updateProgressBar(false)
  }

  private fun updateProgressBar(show: Boolean) {
    // While loading, the refresh icon is hidden and the spinner shown; the reverse applies when
    // loading ends.
    iv_progress_view.visibility = if (show) View.GONE else View.VISIBLE
    progress_bar_progress_view.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun getStockDescSuccess(content: String) {
    // No dialog appears if the stock detail was never loaded; an empty description is passed to
    // the dialog as null.
    stockDetail?.let {
      val title = "${it.symbol} (${it.exchange}: ${it.nameCN})"
      val etfDesc = if (TextUtils.isEmpty(content)) {
        null
      } else content
      val explainDialog = BaseExplainDialog(this)
      explainDialog.setTitle(title)
      explainDialog.setContent(etfDesc)
      explainDialog.setBtnText(getString(R.string.me_ok))
      explainDialog.show()
    }
  }

}
