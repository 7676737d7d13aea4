/*
 * Shows the user's favorites as a paged list, with pull-to-refresh, page loads triggered by
 * scrolling, and deletion of single items. The presenter fetches the data and reports back through
 * the view callbacks. requestData starts over from the first page, and the load-more listener asks
 * for the next page. dataItems backs the adapter, and while a page is loading it ends with the
 * loadMoreData footer. stockMarketMap holds quotes keyed by symbol and is shared with the row
 * binder. It is refilled when pages arrive and refreshed on resume.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.UserFavorContract
import com.quaroza.tigertradeintl.mvp.presenter.UserFavorPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnUserFavorViewBinderListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.UserFavorViewBinder

import kotlinx.android.synthetic.main.activity_user_favor.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class UserFavorActivity : BaseInjectActivity<UserFavorPresenter>(), UserFavorContract.View,
    OnUserFavorViewBinderListener {
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Set from hasMore after each successful page, so onLoadMore starts a request only while more
     * pages exist.
     */
    private var loadMoreEnable = false
    /**
     * A single footer instance, so that remove(loadMoreData) finds the exact object that
     * onLoadMore added.
     */
    private val loadMoreData = LoadMoreData()
    /**
     * UserFavorViewBinder reads this map when it binds rows. It is cleared on page 1 and merged
     * into on later pages and quote refreshes.
     */
    private val stockMarketMap = hashMapOf<String, StockMarket>()

    override fun showLoading() {
        super<UserFavorContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<UserFavorContract.View>.hideLoading()
    }

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_user_favor)
        initUI()
    }

    private fun initUI() {
        iv_user_favor_back.setOnClickListener {
            finish()
        }
        refresh_layout_user_favor.setOnRefreshListener {
            requestData()
        }

        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            it.register(UserFavorsResponse.UserFavor::class.java, UserFavorViewBinder(stockMarketMap, this))
            it.register(LoadMoreData::class.java, LoadMoreViewBinder())
        }
        rv_user_favor.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.addOnScrollListener(loadMoreListener)
        }
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Takes a snapshot of the map's keys as a list instead of passing the live key view,
        // because later callbacks modify that map.
        val tickers = stockMarketMap.keys.let {
            val set = mutableSetOf<String>()
            set.addAll(it)
            set.toList()
        }
        if (tickers.isNotEmpty()) {
            presenter?.getStockMarketList(tickers)
        }

    }

    private fun requestData() {
        // Runs from onCreate and from pull-to-refresh. The presenter is reset before it fetches
        // favorites.
        presenter?.reset()
        presenter?.getUserFavors()
    }

    /**
     * index is the row position the binder passes in, and deleteFavorSuccess gets it back to
     * remove that row.
     */
    override fun clickDelete(index: Int, item: UserFavorsResponse.UserFavor) {
        presenter?.deleteFavor(index, item.objectId)
    }

    override fun getUserFavorsSuccess(list: List<UserFavorsResponse.UserFavor>, page: Int, hasMore: Boolean,
                                      stockMarketList: List<WatchlistItem>) {
        vi_loading.visibility = View.GONE
        // Page 1 replaces both the rows and the quotes. A later page first drops the footer and
        // then appends. For example, 20 rows plus the footer become 20 rows followed by the new
        // page.
        if (page == 1) {
            dataItems.clear()
            stockMarketMap.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        stockMarketList?.forEach {
            stockMarketMap[it.symbol] = StockMarket.fromWatchlistItem(0, it)
        }
        dataItems.addAll(list)
        loadMoreEnable = hasMore
        adapter.notifyDataSetChanged()
        // Ends the refresh spinner whether the load came from pull-to-refresh or from scrolling.
        refresh_layout_user_favor.finishRefresh()
        validateEmpty()
    }

    override fun getStockMarketListSuccess(stockMarketList: List<WatchlistItem>) {
        stockMarketList?.forEach {
            stockMarketMap[it.symbol] = StockMarket.fromWatchlistItem(0, it)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getUserFavorsFail(msg: String) {
        vi_loading.visibility = View.GONE
        // If the footer was in the list, a next-page request failed. The footer is removed, and
        // the next scroll can retry.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        refresh_layout_user_favor.finishRefresh()
        ToastUtil.showToast(msg)
    }

    override fun deleteFavorSuccess(index: Int) {
        ToastUtil.showToast(R.string.me_remove_from_favorite_success)
        // Removes the row at the index given to deleteFavor, notifies only that position, and then
        // shows the empty view if no rows remain.
        dataItems.removeAt(index)
        adapter.notifyItemRemoved(index)
        validateEmpty()
    }

    override fun deleteFavorFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                // Cleared before the request so repeated scroll callbacks start only one page
                // load. getUserFavorsSuccess sets it again from hasMore, and a failed page load
                // sets it again too.
                loadMoreEnable = false
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getUserFavors()
            }
        }
    }

    private fun validateEmpty() {
        // The footer counts as an item, so while it is present the empty view stays hidden.
        if (dataItems.size == 0) {
            ll_user_favor_empty.visibility = View.VISIBLE
        } else {
            ll_user_favor_empty.visibility = View.GONE
        }
    }
}
