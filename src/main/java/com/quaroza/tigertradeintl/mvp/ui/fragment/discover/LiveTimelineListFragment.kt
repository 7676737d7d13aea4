/*
 * Shows a paged timeline list in a RecyclerView, with pull-to-refresh and more pages loaded as the
 * user scrolls. loadData asks the presenter for items starting from fromTime. The success callback
 * replaces the list when fromTime is null and appends otherwise, then moves fromTime to the last
 * item's pubTime. The items list, the loadMoreData footer row and the enableLoadMore flag are
 * shared by the scroll listener and both presenter callbacks. Watchlist entries that arrive with
 * each page go into stockMarketMap, which the item binder reads.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.discover

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.LiveTimelineListContract
import com.quaroza.tigertradeintl.mvp.presenter.LiveTimelineListPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LiveTimelineItemDecoration
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LiveTimelineItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder

import kotlinx.android.synthetic.main.fragment_live_timeline_list.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class LiveTimelineListFragment : BaseInjectFragment<LiveTimelineListPresenter>(), LiveTimelineListContract.View {
    private var isImport = false

    private val stockMarketMap = hashMapOf<String, StockMarket>()

    override fun initUI() {
        // Defaults to false when arguments are absent or lack the key; when true, loadData passes
        // 1 as the presenter's second argument instead of null.
        isImport = arguments?.getBoolean("isImport") ?: false

        refresh_layout_short_news.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Clearing fromTime makes the next success callback clear items before adding, so
                // a refresh replaces the list rather than appending to it.
                fromTime = null
                loadData()
            }
        })
        rv_short_news_list.addOnScrollListener(onLoadMoreListener)
        rv_short_news_list.layoutManager = LinearLayoutManager(context)
        rv_short_news_list.addItemDecoration(LiveTimelineItemDecoration())
        // The binder holds the same map instance that getLiveTimelineSuccess fills, so entries
        // added later reach it when the adapter next rebinds.
        adapter.register(LiveTimelineResponse.LiveTimelineItem::class.java, LiveTimelineItemViewBinder(stockMarketMap))
        adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())
        adapter.items = items
        rv_short_news_list.adapter = adapter
        vi_loading.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_timeline_list
    }

    private var adapter = MultiTypeAdapter()
    private val items = Items()
    private var enableLoadMore = false
    private val loadMoreData =
        LoadMoreData()
    // Publish time of the last loaded item; null requests the first page
    private var fromTime: Long? = null

    private fun loadData() {
        // Paging is switched off for the length of each request, so scroll events cannot start
        // another request. Only a non-empty success switches it back on, so after a failure or an
        // empty page, paging stays off until a refresh.
        enableLoadMore = false
        presenter?.getLiveTimeline(fromTime, if (isImport) 1 else null)
    }

    private val onLoadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (enableLoadMore) {
                // Appending the footer row lets LoadMoreViewBinder show a loading row at the
                // bottom; both presenter callbacks remove it again.
                items.add(loadMoreData)
                adapter.notifyDataSetChanged()
                loadData()
            }
        }
    }

    override fun getLiveTimelineSuccess(liveTimelineList: List<LiveTimelineResponse.LiveTimelineItem>, stockMarketList: List<WatchlistItem>) {
        vi_loading.visibility = View.GONE
        refresh_layout_short_news.finishRefresh()
        // Entries are keyed by symbol, so a repeated symbol overwrites the earlier one.
        stockMarketList.forEach { marketItem ->
        stockMarketMap[marketItem.symbol] = StockMarket.fromWatchlistItem(0, marketItem) }
        // The footer is removed before the clear or append, so it never ends up in the middle of
        // the list.
        items.remove(loadMoreData)
        if (fromTime == null) {
            items.clear()
        }
        items.addAll(liveTimelineList)
        adapter.notifyDataSetChanged()

        if (liveTimelineList.isNotEmpty()) {
            // For example, if the last item's pubTime converts to 1500, the next page request
            // passes 1500. A null pubTime leaves fromTime at its previous value.
            liveTimelineList.last().pubTime?.let { fromTime = it.toLong() }
            enableLoadMore = true
        } else {
            enableLoadMore = false
        }
    }

    override fun getLiveTimelineFailure(msg: String?) {
        // A null message shows no toast.
        msg?.let {
            ToastUtil.showToast(it)
        }
        vi_loading.visibility = View.GONE
        refresh_layout_short_news.finishRefresh()

        // Items already loaded are kept on failure; only the footer row is dropped.
        items.remove(loadMoreData)
        adapter.notifyDataSetChanged()
    }
}
