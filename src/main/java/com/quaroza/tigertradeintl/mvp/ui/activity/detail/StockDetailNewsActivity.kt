/*
 * Shows a stock's news as a paged list with pull-to-refresh. The first load and each refresh go
 * through requestData, while scrolling near the end asks for the next page through
 * loadMoreListener, and the presenter answers through getNewsListSuccess or getNewsListFail.
 * dataItems is the adapter's own list, holding news items and at most one footer row, and
 * loadMoreEnable decides whether another page may be asked for.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailNewsContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailNewsPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailNewsViewBinder

import kotlinx.android.synthetic.main.activity_stock_detail_news.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StockDetailNewsActivity : BaseInjectActivity<StockDetailNewsPresenter>(),
    StockDetailNewsContract.View {

    private lateinit var symbol: String
    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()
    private val loadMoreData = LoadMoreData()
    /**
     * Starts false, so scrolling before the first successful response asks for nothing.
     */
    private var loadMoreEnable = false
    /**
     * Gate against duplicate page requests: cleared before fetching so repeated scroll callbacks
     * do nothing, and reopened by a successful response that reports more pages or a failed
     * next-page request.
     */
    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                loadMoreEnable = false
                // The footer row stays at the end of the list until the next page arrives or the
                // request fails, and is then removed.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getNewsList(symbol)
            }
        }
    }

    /**
     * Both the base activity and the contract supply showLoading and hideLoading, so Kotlin
     * requires an override, and these pick the contract's version.
     */
    override fun hideLoading() {
        super<StockDetailNewsContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<StockDetailNewsContract.View>.showLoading()
    }

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_stock_detail_news)
        iv_stock_detail_news_back.setOnClickListener {
            finish()
        }
        refresh_layout_stock_detail_news.setOnRefreshListener {
            requestData()
        }
        adapter = MultiTypeAdapter().apply {
            // The adapter uses dataItems itself, so each change to dataItems shows once
            // notifyDataSetChanged is called.
            this.items = dataItems
        }
        adapter.register(NewsListResponse.NewsItem::class.java, StockDetailNewsViewBinder())
        adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())
        rv_stock_detail_news.layoutManager = LinearLayoutManager(this)
        rv_stock_detail_news.adapter = adapter
        (rv_stock_detail_news.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_stock_detail_news.addOnScrollListener(loadMoreListener)
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    private fun requestData() {
        // The presenter is reset before fetching, and getNewsListSuccess clears the list only for
        // page 1.
        presenter?.reset()
        presenter?.getNewsList(symbol)
    }

    override fun getNewsListSuccess(list: List<NewsListResponse.NewsItem>,
                                    page: Int,
                                    hasMore: Boolean) {
        loadMoreEnable = hasMore
        // A first page replaces everything, footer included, while a later page only drops the
        // footer and appends. For example, page 3 with hasMore false appends its items and leaves
        // further scrolls ignored until a refresh.
        if (page == 1) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
        refresh_layout_stock_detail_news.finishRefresh()
        fl_base_refresh_container.visibility = View.GONE
        loading_view_base_refresh.cancelAnimation()
    }

    override fun getNewsListFail(msg: String) {
        ToastUtil.showToast(msg)
        // remove returns true only when the footer was showing, that is when a next-page request
        // failed; a failed first load leaves loadMoreEnable as it was.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        // Both outcomes stop the refresh spinner, hide the loading container and stop its
        // animation.
        refresh_layout_stock_detail_news.finishRefresh()
        fl_base_refresh_container.visibility = View.GONE
        loading_view_base_refresh.cancelAnimation()
    }
}
