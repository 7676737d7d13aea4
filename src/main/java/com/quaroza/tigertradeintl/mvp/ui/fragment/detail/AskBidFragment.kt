/*
 * Shows a level-2 order book for one symbol: a list of ask/bid rows, an optional market-depth
 * chart and an optional banner showing days left and an extend or renew button. On resume it
 * subscribes to the push stream for its type, asks the presenter to start its timer and, for
 * "arca", to fetch activity info. On pause it unsubscribes again. Pushed events and presenter
 * callbacks both pass through setAskBidHist, which rebuilds the adapter items, and refreshUi then
 * picks which panel is visible. refreshUi does nothing until the fragment is resumed, and it shows
 * only the loading panel until the host calls setMarketStatusCode.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.level2ActivityExtendLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoData
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.AskBidContract
import com.quaroza.tigertradeintl.mvp.presenter.AskBidPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.orderbook.OrderBookAskBidData
import com.quaroza.tigertradeintl.widget.orderbook.OrderBookAskBidItemViewBinder

import kotlinx.android.synthetic.main.fragment_ask_bid.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the View of AskBidContract; the presenter calls back into the getLv2Activity* and
 * getAskBid* methods below.
 */
class AskBidFragment : BaseInjectFragment<AskBidPresenter>(), AskBidContract.View {

  /**
   * Read from arguments in initUI, so any use before initUI throws. Only "arca" and "total-view"
   * get push subscriptions and a banner.
   */
  private lateinit var type: String
  private lateinit var symbol: String
  private var showExpires: Boolean = false
  private var showMarketDepth: Boolean = false
  private var needRefreshEnable: Boolean = false

  /**
   * Last snapshot applied; once non-null it is never reset to null (see setAskBidHist).
   */
  private var askBidHist: AskBidResponse.AskBidHist? = null
  private var askBidDataList: List<OrderBookAskBidData>? = null

  private var lv2ActivityInfo: Lv2ActivityInfoData? = null
  /**
   * Expiry in seconds, since refreshUi multiplies it by 1000 before comparing it with
   * QuoteTime.serverTime.
   */
  private var lv2ActivityExpireAt: Long = 0

  /**
   * Stays null until the host calls setMarketStatusCode; while null, refreshUi shows only the
   * loading panel.
   */
  private var marketStatusCode: Int? = null

  /**
   * Mirrors the refresh layout's current state so the highlight listener only toggles it when the
   * state actually changes.
   */
  private var refreshEnable: Boolean = false
  private var onRefreshListener: OnRefreshListener? = null
  private var priceChooseListener: ((Double) -> Unit)? = null
  private var hasDataListener: ((Boolean) -> Unit)? = null

  private val adapter = MultiTypeAdapter()
  private val items = Items()

  companion object {
    // The plain values go into the arguments Bundle, but the three listeners are assigned only on
    // this instance, not stored in the Bundle.
    fun newInstance(type: String,
                    symbol: String,
                    showExpires: Boolean = false,
                    showMarketDepth: Boolean = false,
                    needRefreshEnable: Boolean = false,
                    onRefreshListener: OnRefreshListener? = null,
                    priceChooseListener: ((Double) -> Unit)? = null,
                    hasDataListener: ((Boolean) -> Unit)? = null): AskBidFragment {
      return AskBidFragment().apply {
        arguments = Bundle().also {
          it.putString("type", type)
          it.putString("symbol", symbol)
          it.putBoolean("showExpires", showExpires)
          it.putBoolean("showMarketDepth", showMarketDepth)
          it.putBoolean("needRefreshEnable", needRefreshEnable)
        }
        this.onRefreshListener = onRefreshListener
        this.priceChooseListener = priceChooseListener
        this.hasDataListener = hasDataListener
      }
    }
  }

  /**
   * A null value is accepted only while nothing is stored yet. The previous snapshot is handed to
   * the list generator together with the new one.
   */
  private fun setAskBidHist(value: AskBidResponse.AskBidHist?) {
    // Existing data is never cleared by a null update
    if ((askBidHist != null) && (value == null)) return

    val previousAskBidHist = askBidHist
    askBidHist = value

    // The depth chart receives only non-null snapshots, and only when it is shown at all.
    if ((askBidHist != null) && showMarketDepth) {
      vi_order_book_market_depth_chart.askBidHist = askBidHist
    }

    setAskBidDataList(OrderBookAskBidData.generateOrderBookAskBidDataListFromAskBidHist(
      previousAskBidHist, askBidHist, priceChooseListener))
  }

  /**
   * Replaces every adapter item and reports a full data change; a null list leaves the order book
   * empty.
   */
  private fun setAskBidDataList(value: List<OrderBookAskBidData>?) {
    askBidDataList = value
    items.clear()
    askBidDataList?.let { items.addAll(it) }
    adapter.notifyDataSetChanged()
  }

  /**
   * Called by the host. The stored code still takes effect on the next resume, because refreshUi
   * returns early when the fragment is not resumed.
   */
  fun setMarketStatusCode(marketStatusCode: Int) {
    this@AskBidFragment.marketStatusCode = marketStatusCode
    refreshUi()
  }

  override fun getLayoutResId(): Int = R.layout.fragment_ask_bid


  override fun initUI() {
    // The `!!` throws if the fragment was built without newInstance or without these keys.
    type = arguments?.getString("type")!!
    symbol = arguments?.getString("symbol")!!
    showExpires = arguments?.getBoolean("showExpires") ?: false
    showMarketDepth = arguments?.getBoolean("showMarketDepth") ?: false

    needRefreshEnable = arguments?.getBoolean("needRefreshEnable") ?: false
    setRefreshEnable(needRefreshEnable)

    adapter.register(OrderBookAskBidData::class.java, OrderBookAskBidItemViewBinder())
    adapter.items = items
    iv_order_book_list.layoutManager = LinearLayoutManager(context)
    iv_order_book_list.adapter = adapter

    vi_order_book_market_depth_chart.expandCallback = { iv_order_book_list.scrollToPosition(0) }
    // While the chart draws a highlight, pull-to-refresh is disabled so a drag on the chart cannot
    // start a refresh. Afterwards it is re-enabled only if the caller asked for refresh; with
    // needRefreshEnable false it stays off.
    vi_order_book_market_depth_chart.drawHighLightListener = {
      if (it) {
        if (refreshEnable) setRefreshEnable(false)
      } else {
        if (needRefreshEnable && !refreshEnable) setRefreshEnable(true)
      }
    }

    // The fetched result arrives in getAskBidSuccess or getAskBidFailure, and both end the refresh
    // animation.
    vi_order_book_refresh.setOnRefreshListener {
      presenter?.getLv2AskBid(type, symbol)
      onRefreshListener?.onRefresh(it)
    }
  }

  override fun loadDataOnResume() {
    super.loadDataOnResume()
    when (type) {
      "arca" -> {
        TCPConnectionModel.subLv2Arca(symbol)
        // The subscription is disposed at ON_PAUSE. Events are applied only if the event name and
        // symbol match and the user currently has permission for this type.
        QuoteModel.getQuoteArcaEventObservable().observeOn(MyApplication.appComponent.schedulerProvider().ui()).`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe { quoteArcaEvent ->
          quoteArcaEvent.askBidHist
          if (quoteArcaEvent.event == "QUOTE_PUSH_ARCA" && quoteArcaEvent.symbol == symbol && hasPermission()) {
            setAskBidHist(quoteArcaEvent.askBidHist)
          }
        }
      }

      "total-view" -> {
        TCPConnectionModel.subLv2TotalView(symbol)
        QuoteModel.getQuoteTotalViewEventObservable().observeOn(MyApplication.appComponent.schedulerProvider().ui()).`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe { quoteTotalViewEvent ->
          quoteTotalViewEvent.askBidHist
          if (quoteTotalViewEvent.event == "QUOTE_PUSH_TOTAL_VIEW" && quoteTotalViewEvent.symbol == symbol && hasPermission()) {
            setAskBidHist(quoteTotalViewEvent.askBidHist)
          }
        }
      }
    }
    // Only "arca" loads activity info; the "total-view" banner reads its expiry from AuthModel
    // instead.
    if (type == "arca") {
      presenter?.getLv2ActivityInfo()
    }
    presenter?.startTimer(type, symbol)
    refreshUi()
  }

  /**
   * Only the TCP subscription is undone here; the Rx subscription is ended by its ON_PAUSE
   * binding.
   */
  override fun onPause() {
    super.onPause()
    when (type) {
      "arca" -> {
        TCPConnectionModel.unsubLv2Arca(symbol)
      }

      "total-view" -> TCPConnectionModel.unsubLv2TotalView(symbol)
    }
  }

  private fun setRefreshEnable(enable: Boolean) {
    refreshEnable = enable
    vi_order_book_refresh.setEnableRefresh(enable)
  }

  private fun refreshUi() {
    if (!isResumed) return

    marketStatusCode.let {
      if (it == null) {
        iv_order_book_list_loading.visibility = View.VISIBLE
        cl_order_book_list_has_data.visibility = View.GONE
        iv_order_book_list_no_data.visibility = View.GONE
        iv_order_book_list_market_closed.visibility = View.GONE
      } else {
        iv_order_book_list_loading.visibility = View.GONE
        // A missing side counts as zero rows.
        val askSize = askBidHist?.ask?.size ?: 0
        val bidSize = askBidHist?.bid?.size ?: 0
        vi_order_book_market_depth_chart.visibility = if (showMarketDepth) View.VISIBLE else View.GONE

        // Rows are shown only when at least one side has entries and the code is 1, 2 or 4. Any
        // other non-null code shows the closed panel even with data; for example, code 3 with ten
        // asks still shows closed. Codes 1, 2 or 4 with no rows show the no-data panel.
        if (((askSize > 0) || (bidSize > 0)) && ((marketStatusCode == 1) || (marketStatusCode == 2) || (marketStatusCode == 4))) {
          cl_order_book_list_has_data.visibility = View.VISIBLE
          iv_order_book_list_no_data.visibility = View.GONE
          iv_order_book_list_market_closed.visibility = View.GONE
          hasDataListener?.invoke(true)
        } else if ((marketStatusCode != 1) && (marketStatusCode != 2) && (marketStatusCode != 4)) {
          cl_order_book_list_has_data.visibility = View.GONE
          iv_order_book_list_no_data.visibility = View.GONE
          iv_order_book_list_market_closed.visibility = View.VISIBLE
          hasDataListener?.invoke(false)
        } else {
          cl_order_book_list_has_data.visibility = View.GONE
          iv_order_book_list_no_data.visibility = View.VISIBLE
          iv_order_book_list_market_closed.visibility = View.GONE
          hasDataListener?.invoke(false)
        }
      }
    }

    if (showExpires) {
      when (type) {
        "arca" -> {
          vi_order_book_lv2_extend.visibility = if (lv2ActivityInfo != null) View.VISIBLE else View.GONE
          // The button appears if either check is true; with no activity info, both are false and
          // the button is hidden.
          iv_order_book_lv2_extend.visibility = if (
            lv2ActivityInfo?.haveNeverObtain() == true || lv2ActivityInfo?.canObtain() == true)
            View.VISIBLE else View.GONE
          tv_order_book_lv2_extend_type.text = getString(R.string.order_book_nyse_arca_book)
          // Days left = (expiry seconds × 1000 − server time in ms), floored at 0, then
          // integer-divided by 86,400,000. For example, a 172,800,000 ms difference gives 2, and
          // 86,399,999 gives 0.
          tv_order_book_lv2_extend_expires.text = String.format(getCompatString(R.string.order_book_lv2_activity_expires_days),
            Math.max(0, (lv2ActivityExpireAt * 1000 - QuoteTime.serverTime)) / (24 * 60 * 60 * 1000))
          iv_order_book_lv2_extend.setImageResource(R.mipmap.ic_order_book_lv2_extend_btn)
          // A user who never obtained it opens the intro page; otherwise, if it can be obtained,
          // the extend link opens. Otherwise the click does nothing.
          iv_order_book_lv2_extend.setOnClickListener {
            if (lv2ActivityInfo?.haveNeverObtain() == true) {
              FlutterModel.openLv2ArcaBookIntroducePage(context)
            } else if (lv2ActivityInfo?.canObtain() == true) {
              openHtmlActivity(context, level2ActivityExtendLink)
            }
          }
        }

        "total-view" -> {
          // The banner appears only when an expiry is known and the server time has been set above
          // 0, so the day count has a valid reference.
          if ((AuthModel.totalViewPermissionExpireTime != null) && (QuoteTime.serverTime > 0)) {
            vi_order_book_lv2_extend.visibility = View.VISIBLE
            tv_order_book_lv2_extend_type.text = getString(R.string.order_book_nasdaq_total_view)
            iv_order_book_lv2_extend.visibility = View.VISIBLE
            if (AuthModel.totalViewPermissionExpireTime != null) {
              iv_order_book_lv2_extend.setImageResource(R.mipmap.ic_order_book_lv2_renew_btn)
            } else {
              iv_order_book_lv2_extend.setImageResource(R.mipmap.ic_order_book_lv2_extend_btn)
            }
            iv_order_book_lv2_extend.setOnClickListener {
              FlutterModel.openStockQuotesPage(context, 1)
            }
            tv_order_book_lv2_extend_expires.text = String.format(getCompatString(R.string.order_book_lv2_activity_expires_days),
              Math.max(0, (AuthModel.totalViewPermissionExpireTime!!.expireAt * 1000 - QuoteTime.serverTime)) / (24 * 60 * 60 * 1000))
          } else {
            vi_order_book_lv2_extend.visibility = View.GONE
          }
        }
      }
    } else {
      vi_order_book_lv2_extend.visibility = View.GONE
    }
  }

  /**
   * Permission is checked against the flag matching this fragment's type; any other type always
   * returns false.
   */
  private fun hasPermission(): Boolean {
    return ((type == "arca") && AuthModel.haveUSArcaPermission()) || ((type == "total-view") && AuthModel.haveUSTotalViewPermission())
  }

  override fun getLv2ActivitySuccess(response: Lv2ActivityInfoResponse, lv2ActivityExpireAt: Long) {
    lv2ActivityInfo = response.data
    this.lv2ActivityExpireAt = lv2ActivityExpireAt
    refreshUi()
  }

  /**
   * Clearing the info hides the whole "arca" banner on the next refresh.
   */
  override fun getLv2ActivityFailure() {
    lv2ActivityInfo = null
    refreshUi()
  }

  override fun getAskBidSuccess(askBidHist: AskBidResponse.AskBidHist?) {
    vi_order_book_refresh.finishRefresh()
    // Without permission, null is passed. That only matters before the first snapshot, because
    // setAskBidHist ignores null once data exists, so rows already shown stay.
    setAskBidHist(if (hasPermission()) askBidHist else null)
    refreshUi()
  }

  /**
   * The existing rows are kept; refreshUi re-evaluates the panels with them.
   */
  override fun getAskBidFailure() {
    vi_order_book_refresh.finishRefresh()
    refreshUi()
  }
}
