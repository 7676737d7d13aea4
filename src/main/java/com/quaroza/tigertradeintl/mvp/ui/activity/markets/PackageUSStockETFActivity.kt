/*
 * Shows the full ranked list of US ETFs for one category, whose code and title come from the
 * intent. Data loads through the presenter when the screen resumes and on pull-to-refresh. The
 * presenter answers through getETFRankingSuccess or getETFRankingFail. Success rebuilds the shared
 * dataItems list as one header row followed by ETF rows, then redraws the adapter. Both callbacks
 * stop the refresh spinner.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFRankingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageUSStockETFContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageUSStockETFPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSStockETFSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageUSStockETFData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageUSStockETFViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

/**
 * 行情-美股-二级-热门美股ETF完整列表
 */
class PackageUSStockETFActivity : BaseInjectActivity<PackageUSStockETFPresenter>()
  , PackageUSStockETFContract.View
  , MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

  private lateinit var code: String
  private lateinit var name: String

  override fun initVariables() {
    // Callers must supply both extras, because code and name are non-null and are read later in
    // initUI, loadDataOnResume and clickOrder.
    code = intent.getStringExtra("code")
    name = intent.getStringExtra("name")
  }

  override fun initViews(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_package_us_stock_etf)

    initUI()
  }

  private fun initUI() {
    findViewById<TextView>(R.id.tv_package_us_stock_etf_title).text = name

    findViewById<ImageView>(R.id.iv_package_us_stock_etf_back).setOnClickListener {  // 返回
      finish()
    }
    findViewById<ImageView>(R.id.iv_package_us_stock_etf_setting).setOnClickListener {  // 设置
      openPackageUSStockETFSettingActivity(this)
    }

    // The standard-deviation tip shows only when name exactly equals the localized
    // profit-volatility string, so the caller must pass that same text.
    findViewById<TextView>(R.id.tv_etf_volatility_tip).visibility = if (name == getString(R.string.markets_top_etf_profit_volatility)) View.VISIBLE else View.GONE  // 标准差提示

    findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_us_stock_etf).setOnRefreshListener {  // 下拉刷新
      // Refresh reloads the same code, and the spinner keeps turning until one of the two contract
      // callbacks calls finishRefresh.
      presenter?.getETFRanking(code)
    }

    adapter = MultiTypeAdapter()
    // The adapter holds the same dataItems instance, so clearing and refilling it in
    // getETFRankingSuccess is enough before notifyDataSetChanged.
    adapter.items = dataItems
    adapter.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this))
    // Only these two item classes have binders, so dataItems must hold nothing else.
    adapter.register(PackageUSStockETFData::class.java, PackageUSStockETFViewBinder())

    findViewById<RecyclerView>(R.id.rv_package_us_stock_etf).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.rv_package_us_stock_etf).adapter = adapter
    (findViewById<RecyclerView>(R.id.rv_package_us_stock_etf).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
  }

  override fun loadDataOnResume() {
    super.loadDataOnResume()
    // The list is fetched again every time this hook runs, not only when the screen first opens.
    presenter?.getETFRanking(code)
  }

  /***ViewBinderListener***/

  override fun clickOrder() {
    // The header binder's order click is passed on with this screen's code.
    presenter?.clickOrder(code)
  }

  /***ViewBinderListener***/

  /***UI Contract***/

  private val dataItems = Items()
  // The adapter is assigned in initUI, so a success callback that arrives before initViews would
  // throw.
  private lateinit var adapter: MultiTypeAdapter

  override fun getETFRankingSuccess(etfRankingResponse: ETFRankingResponse, order: String) {
    // Clearing first makes each response replace the list instead of appending to it.
    dataItems.clear()

    val headerRow = etfRankingResponse.headers
    // The header row always sits at position 0 and carries the order string from the presenter.
    dataItems.add(MarketsCustomHeaderData(order, headerRow))

    try {
      // Each row is read by position: strings at indexes 0 and 1, doubles at 2 and 3. A short or
      // mistyped row throws, which keeps the rows added so far and drops the rest.
      etfRankingResponse.data.forEach {
        dataItems.add(PackageUSStockETFData(
          it[0].asString, it[1].asString, it[2].asDouble, it[3].asDouble
        ))
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
    // This is called after the catch, so a partly parsed list is still shown.
    adapter.notifyDataSetChanged()

    findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_us_stock_etf).finishRefresh()
  }

  override fun getETFRankingFail(msg: String) {
    // A failure keeps the previous list and only reports the message.
    ToastUtil.showToast(msg)
    findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_us_stock_etf).finishRefresh()
  }

  /***UI Contract***/

}
