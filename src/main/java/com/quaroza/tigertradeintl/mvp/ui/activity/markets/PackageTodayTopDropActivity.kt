/*
 * Shows a paged list of today's top drops for the package id in the intent, with a header that
 * carries the sort order, item rows and a trailing loading row. requestData resets the presenter
 * and then fetches, on create and on pull-to-refresh. Scrolling near the end fetches again without
 * a reset, gated by loadMoreEnable. The presenter answers with the page number and hasMore, and
 * the activity either rebuilds or extends dataItems, which is the adapter's own list. Header taps
 * go to presenter.clickOrder, and the setting icon opens a settings screen for the same id.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.MarketTodayTopDropResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayTopDropContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageTodayTopDropPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayTopDropSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayTopDropData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayTopDropViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Suppress("PrivatePropertyName")
class PackageTodayTopDropActivity : BaseInjectActivity<PackageTodayTopDropPresenter>(), PackageTodayTopDropContract.View,
    MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * This single footer instance is the one the scroll listener adds, so remove(loadMoreData)
     * finds exactly that row.
     */
    private val loadMoreData = LoadMoreData()
    private lateinit var id: String
    /**
     * Set only from hasMore on success. Cleared before each load-more request, so repeated scroll
     * callbacks send one request. After a failed load-more request it is set again, so scrolling
     * can retry.
     */
    private var loadMoreEnable = false
    private lateinit var name: String

    override fun initVariables() {
        name = intent.getStringExtra("name")
        id = intent.getStringExtra("id")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_today_top_drop)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_package_market_today_top_drop_back).setOnClickListener {
            finish()
        }
        // Unlike the title on the IPO screen, this title comes from the intent's name extra.
        findViewById<TextView>(R.id.tv_package_market_today_top_drop_title).text = name
        findViewById<ImageView>(R.id.iv_package_market_today_top_drop_setting).setOnClickListener {
            openPackageTodayTopDropSettingActivity(this, id)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_market_today_top_drop).setOnRefreshListener {
            requestData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_market_today_top_drop).setEnableFooterFollowWhenLoadFinished(false)
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            // Passing this lets the header binder call back into clickOrder.
            it.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this))
            it.register(PackageTodayTopDropData::class.java, PackageTodayTopDropViewBinder())
            it.register(LoadMoreData::class.java, LoadMoreViewBinder())
        }
        findViewById<RecyclerView>(R.id.rv_package_market_today_top_drop).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            val animator = it.itemAnimator as SimpleItemAnimator
            animator.run {
                supportsChangeAnimations = false
            }
        }
        // loadMoreListener is a property initialized during construction, so it already exists
        // when initUI runs.
        findViewById<RecyclerView>(R.id.rv_package_market_today_top_drop).addOnScrollListener(loadMoreListener)
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        requestData()
    }

    private fun requestData() {
        // reset runs only before fresh loads; the scroll listener calls getTodayTopDrop without
        // it.
        presenter?.reset()
        presenter?.getTodayTopDrop(id)
    }

    override fun clickOrder() {
        // The resulting order reaches getTodayTopDropSuccess as its order argument, and page 0
        // puts it in the new header.
        presenter?.clickOrder(id)
    }

    override fun getTodayTopDropSuccess(marketTodayTopDropResponse: MarketTodayTopDropResponse, order: String, page: Int, hasMore: Boolean
    ) {
        // Page 0 rebuilds the list around a new header. Later pages keep the rows and drop the
        // footer, so new items follow the last item. Example: page 0 with 20 items gives 21 rows;
        // page 1 with 20 more removes the footer and ends at 41.
        if (page == 0) {
            dataItems.clear()
            dataItems.add(MarketsCustomHeaderData(order, marketTodayTopDropResponse.headers))
        } else {
            dataItems.remove(loadMoreData)
        }
        marketTodayTopDropResponse.items.forEach {
            dataItems.add(PackageTodayTopDropData(id, it.symbol, it.name, it.lastPrice, it.percent))
        }
        // When hasMore is false, later scroll callbacks stop adding the footer or asking for pages
        // until a success sets it again.
        loadMoreEnable = hasMore
        adapter.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_market_today_top_drop).finishRefresh()
    }

    override fun getTodayTopDropFail(msg: String) {
        ToastUtil.showToast(msg)
        // A true result means a page request failed. A failed first-page load has no footer, so
        // its rows and flag stay as they were.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_package_market_today_top_drop).finishRefresh()
    }

    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                loadMoreEnable = false
                // The footer is shown before the request goes out, and either result callback
                // removes it again.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getTodayTopDrop(id)
            }
        }
    }
}
