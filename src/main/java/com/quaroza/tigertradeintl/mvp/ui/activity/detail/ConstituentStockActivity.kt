/*
 * Shows the constituents of one market index as a paged list, taking the index name and symbol
 * from the launching intent's "name" and "symbol" extras. Pull-to-refresh and the first load both
 * go through requestData, while scrolling triggers the next page through loadMoreListener. The
 * presenter answers with getMarketIndexSuccess or getMarketIndexFail. These callbacks rebuild or
 * extend dataItems, the one list the adapter renders, and then notify the adapter. loadMoreEnable
 * is set to false whenever a page load starts, and only a success sets it again, from hasMore.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ConstituentStockContract
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentStockPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailConstituentViewBinder
import kotlinx.android.synthetic.main.activity_constituent_stock.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ConstituentStockActivity : BaseInjectActivity<ConstituentStockPresenter>(), ConstituentStockContract.View {

    /**
     * Keeps more than one load-more request from starting at a time. It stays false until a
     * successful response reports hasMore.
     */
    private var loadMoreEnable = false
    private lateinit var indexName: String
    private lateinit var indexSymbol: String
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The adapter is given this same instance at initUI, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private val dataItems = Items()
    private val loadMoreData = LoadMoreData()
    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                loadMoreEnable = false
                // Footer row shown while the next page loads. A later page's success removes it
                // before appending, and a failure removes it too.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                // Unlike requestData, no reset() comes before this call.
                presenter?.getMarketIndex(indexSymbol)
            }
        }
    }

    override fun initVariables() {
        indexName = intent.getStringExtra("name")
        indexSymbol = intent.getStringExtra("symbol")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_constituent_stock)
        iv_constituent_stock_back.setOnClickListener { finish() }
        tv_constituent_stock_title.text = String.format(getString(R.string.detail_constituent_stock_title), indexName)
        initUI()
    }

    private fun initUI() {
        refresh_layout_constituent_stock.setOnRefreshListener { requestData() }
        adapter = MultiTypeAdapter()
        // Must run before the listener or presenter callbacks can touch adapter, because adapter
        // is lateinit.
        adapter.items = dataItems
        // MultiTypeAdapter picks a binder by each item's class: JsonArray items become constituent
        // rows, and the LoadMoreData item becomes the footer.
        adapter.register(JsonArray::class.java, StockDetailConstituentViewBinder())
        adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())
        rv_constituent_stock.layoutManager = LinearLayoutManager(this)
        rv_constituent_stock.adapter = adapter
        (rv_constituent_stock.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_constituent_stock.addOnScrollListener(loadMoreListener)
    }

    /**
     * Used both for the first load and for pull-to-refresh.
     */
    private fun requestData() {
        presenter?.reset()
        presenter?.getMarketIndex(indexSymbol)
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    override fun getMarketIndexSuccess(marketIndexResponse: MarketIndexResponse, page: Int, hasMore: Boolean) {
        // Page 0 replaces the whole list, as after a refresh. For any later page, e.g. page 2,
        // only the footer is removed and the new rows are appended after the existing ones.
        if (page == 0) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        // Only the first topic's data is shown. If topics is empty, nothing is appended, so page 0
        // leaves an empty list.
        if (!marketIndexResponse.topics.isCollectionEmpty()) {
            dataItems.addAll(marketIndexResponse.topics.first().data)
        }
        // For example, hasMore = false means later scrolling adds no footer and sends no request.
        loadMoreEnable = hasMore
        adapter.notifyDataSetChanged()
        refresh_layout_constituent_stock.finishRefresh()
    }

    override fun getMarketIndexFail(msg: String?) {
        refresh_layout_constituent_stock.finishRefresh()
        // remove returns true only when the footer was present, so the adapter is notified only
        // when the list actually changed.
        if (dataItems.remove(loadMoreData)) adapter.notifyDataSetChanged()
        ToastUtil.showToast(msg)
    }

    /**
     * Calls the contract interface's default implementation rather than the one from
     * BaseInjectActivity.
     */
    override fun showLoading() {
        super<ConstituentStockContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<ConstituentStockContract.View>.hideLoading()
    }
}
