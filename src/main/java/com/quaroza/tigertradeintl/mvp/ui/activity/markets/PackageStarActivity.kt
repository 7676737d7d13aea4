/*
 * Shows a paged ranking list for the package name passed in the intent, with a sortable header
 * row. The first load and pull-to-refresh call presenter.reset and then getRanking. Scrolling to
 * the end calls getRanking alone, and only while loadMoreEnable is set. getMarketSuccess reports
 * the page number: page 0 replaces the whole list, and a later page removes the footer row and
 * appends rows. A header sort click is forwarded to the presenter, and the order it reports is
 * drawn into the header row.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PackageMarketResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageStarContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageStarPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageStarData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageStarViewBinder

import kotlinx.android.synthetic.main.activity_package_star.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class PackageStarActivity: BaseInjectActivity<PackageStarPresenter>(), PackageStarContract.View, MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {


    companion object {
        private const val PACKAGE_POPULAR = "package_popular"
        private const val PACKAGE_ETF = "package_etf"
        private const val PACKAGE_CHINA = "package_china"
    }

    private val dataItems = Items()
    private val loadMoreData = LoadMoreData()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Read once from the launching intent and sent with every ranking and sort request.
     */
    private lateinit var pckName: String
    /**
     * Gates paging. It is cleared before each page request so repeated scroll callbacks cannot
     * start duplicate requests. It is set again from hasMore in getMarketSuccess, or when a
     * page request fails.
     */
    private var loadMoreEnable = false

    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                loadMoreEnable = false
                // The footer row is shown while a page loads. It is removed when the next page
                // (page > 0) arrives or the request fails.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getRanking(pckName)
            }
        }
    }

    override fun initVariables() {
        pckName = intent.getStringExtra("packageName")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_star)
        initUI()
    }

    private fun initUI(){
        iv_package_star_back.setOnClickListener {
            finish()
        }

        refresh_layout_package_star.setOnRefreshListener {
            requestData()
        }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        adapter.run {
            // The header binder gets this activity as its listener, so a sort click on the header
            // reaches clickOrder.
            register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this@PackageStarActivity))
            register(PackageStarData::class.java, PackageStarViewBinder())
            register(LoadMoreData::class.java, LoadMoreViewBinder())
        }

        rv_package_star.layoutManager = LinearLayoutManager(this)
        rv_package_star.adapter = adapter
        (rv_package_star.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The scroll listener starts paging. It does nothing until a successful response sets
        // hasMore to true.
        rv_package_star.addOnScrollListener(loadMoreListener)
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    /**
     * The order chosen here comes back as the order argument of getMarketSuccess and is stored in
     * the new header row.
     */
    override fun clickOrder() {
        presenter?.clickOrder(pckName)
    }

    /**
     * This shared path for the first load and refresh calls reset before getRanking. Paging calls
     * getRanking without reset.
     */
    private fun requestData(){
        presenter?.reset()
        presenter?.getRanking(pckName)
    }

    override fun getMarketSuccess(packageMarketResponse: PackageMarketResponse, order: String, page: Int, hasMore: Boolean) {
        // The header is added only when topics is non-empty. An empty page 0 therefore leaves an
        // empty list.
        if (page == 0) {
            dataItems.clear()
            if (packageMarketResponse.topics.isNotEmpty()) {
                val headers = packageMarketResponse.topics.first().headers
                dataItems.add(MarketsCustomHeaderData(order, headers))
            }
        } else {
            dataItems.remove(loadMoreData)
        }

        // Only the first topic is used, both for the title and for the rows.
        if (packageMarketResponse.topics.isNotEmpty()) {
            tv_package_star_title.text = packageMarketResponse.topics.first().name
            try{
                // Each row is an array read by position: 0 is the symbol, 1 the market value as
                // text, 2 the change and 3 the latest price. PackageStarData takes latest before
                // change.
                packageMarketResponse.topics.first().data.forEach {
                    val symbol = it[0].asString
                    val marketValue = it[1].asString
                    val change = it[2].asDouble
                    val latest = it[3].asDouble
                    dataItems.add(PackageStarData(symbol, marketValue, latest, change))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // If hasMore is false, paging stays off until the next successful response turns it back
        // on.
        loadMoreEnable = hasMore
        adapter.notifyDataSetChanged()
        refresh_layout_package_star.finishRefresh()
    }

    override fun getMarketFail(msg: String) {
        ToastUtil.showToast(msg)
        // The remove succeeds only when the footer was present, which means a page request failed.
        // Paging is then turned back on so the next scroll retries. A failed refresh leaves
        // loadMoreEnable as it was.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        refresh_layout_package_star.finishRefresh()
    }
}
