/*
 * Shows a paged list for one ETF symbol in one of two modes, chosen by the "type" intent extra:
 * constituent changes or constituent holdings. initVariables reads symbol and type, initUI uses
 * type to pick the title, the headers and the row binder, and loadDataOnCreate asks the presenter
 * for the first page. The presenter answers through the success and fail callbacks, which edit the
 * shared dataItems list in place and refresh the adapter. Scrolling asks for further pages only
 * while loadMoreEnable is set, and a loading row stays at the end of the list while that request
 * runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentHoldingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFChangeContract
import com.quaroza.tigertradeintl.mvp.presenter.ConstituentETFChangePresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentChangeViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFooterData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFooterViewBinder

import kotlinx.android.synthetic.main.activity_constituent_etf_change.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 成份股的变更相关页面
 *
 * 一个activity兼容两种类型, [TYPE_CHANGE] 成份股变更 和
 * [TYPE_HOLDING] 成分股持股(ETF)
 *
 */

class ConstituentETFChangeActivity : BaseInjectActivity<ConstituentETFChangePresenter>(), ConstituentETFChangeContract.View {
    /**
     * These are the only two values of the "type" extra that are handled; any other value
     * registers no row binder and makes getNetData send no request.
     */
    companion object {
        const val TYPE_CHANGE = "change"
        const val TYPE_HOLDING = "holding"
    }

    private lateinit var symbol: String
    private lateinit var type: String
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The adapter holds this same Items instance, so every callback changes it in place rather
     * than assigning a new list.
     */
    private var dataItems: Items = Items()
    /**
     * A single instance is kept so that remove(loadMoreData) finds exactly the loading row that
     * onLoadMore added.
     */
    private val loadMoreData = LoadMoreData()
    /**
     * Starts false, so no extra page can load before the first success reports hasMore.
     */
    private var loadMoreEnable = false
    /**
     * Set only from page 0 of the holdings and passed to every row, later pages included; if page
     * 0 starts with weight 8.5, a page 1 row of weight 4.25 is built with maxWeight 8.5.
     */
    private var maxWeight:Double = 0.0

    override fun initVariables() {
        intent.run {
            // The !! throws if the extra is missing.
            symbol = getStringExtra("symbol")!!
            // Inside intent.run a plain type would resolve to the Intent's own type, so the
            // activity field is named explicitly.
            this@ConstituentETFChangeActivity.type = getStringExtra("type")!!
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_constituent_etf_change)
        initUI()
    }

    private fun initUI() {
        iv_constituent_etf_change_back.setOnClickListener { finish() }
        with(refresh_layout_constituent_etf_change) {
            // Pull-to-refresh is off, so data comes only from the first request and the scroll
            // listener.
            setEnableRefresh(false)
        }
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            // Each mode registers a binder only for its own row class; the loading row and footer
            // binders below are shared by both.
            when (type) {
                TYPE_CHANGE -> {
                    tv_constituent_etf_change_title.text = getCompatString(R.string.detail_etf_cons_chg)
                    fl_constituent_etf_change_header.visibility =  View.VISIBLE
                    fl_constituent_etf_holding_header.visibility = View.GONE
                    ll_constituent_etf_holding_header_tip.visibility = View.GONE
                    it.register(ETFConstituentChgResponse.ETFChgSharesHold::class.java, StockDetailETFConstituentChangeViewBinder())
                }
                TYPE_HOLDING -> {
                    tv_constituent_etf_change_title.text = getCompatString(R.string.detail_etf_cons_stock)
                    fl_constituent_etf_change_header.visibility =  View.GONE
                    fl_constituent_etf_holding_header.visibility = View.VISIBLE
                    ll_constituent_etf_holding_header_tip.visibility = View.VISIBLE
                    it.register(StockDetailETFConstituentHoldingData::class.java, StockDetailETFConstituentHoldingViewBinder())
                }
            }
            it.register(LoadMoreData::class.java, LoadMoreViewBinder())
            it.register(StockDetailFooterData::class.java, StockDetailFooterViewBinder())
        }
        rv_constituent_etf_change.layoutManager = LinearLayoutManager(this)
        rv_constituent_etf_change.adapter = adapter
        (rv_constituent_etf_change.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_constituent_etf_change.addOnScrollListener(loadMoreListener)
    }

    /**
     * Only loadDataOnCreate calls this; the presenter is reset here, while load-more calls
     * getNetData without a reset.
     */
    private fun requestData() {
        presenter?.reset()
        getNetData()
    }

    private fun getNetData() {
        when (type) {
            TYPE_CHANGE -> presenter?.getETFConstituentChange(symbol)
            TYPE_HOLDING -> presenter?.getETFConstituentHolding(symbol)
        }
    }

    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            // The flag is cleared before the request so repeated scroll callbacks cannot start a
            // second page load. It comes back from hasMore on success, or when a page load fails.
            if (loadMoreEnable) {
                loadMoreEnable = false
                // This loading row sits at the end of the list until the next success or fail
                // callback removes it.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                getNetData()
            }
        }
    }

    override fun loadDataOnCreate() {
        requestData()
    }


    override fun getETFConstituentChangeSuccess(list: List<ETFConstituentChgResponse.ETFChgSharesHold>, page: Int, hasMore: Boolean) {
        // Page 0 replaces the whole list, and any later page first drops the loading row that
        // onLoadMore added.
        if (page == 0) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        // An empty page adds no rows and leaves the last-updated text unchanged.
        if (!list.isNullOrEmpty()) {
            dataItems.addAll(list)
            tv_constituent_etf_change_last_updated.text = String.format(
                    getCompatString(R.string.detail_etf_cons_last_updated),
                list.first().formatDate()
            )
        }
        // For example, page 0 with hasMore true sets the flag, and a scroll adds the loading row
        // and clears it. If page 1 then has hasMore false, the loading row is removed, its rows
        // are appended and the footer is added last.
        loadMoreEnable = hasMore
        if (!hasMore) {
            dataItems.add(StockDetailFooterData(hasMore))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * remove returns true only while a page load is running, so only a failed later page
     * re-enables load-more. A failed first request leaves the flag false and nothing more loads.
     */
    override fun getETFConstituentChangeFail(msg: String?) {
        ToastUtil.showToast(msg)
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Works like the change callback, but wraps each item in a holding row and takes the
     * last-updated date from the date parameter.
     */
    override fun getETFConstituentHoldingSuccess(list: List<ETFConstituentHoldingResponse.ETFHoldingItem>, date:String,page: Int, hasMore: Boolean) {
        if (page == 0) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        if (!list.isNullOrEmpty()) {
            if (page == 0) {
                // 作为基准的最大的权重
                maxWeight = list.first().weight
            }
            list.forEach {
                it.apply {
                    // name and weight come from the current item inside apply.
                    dataItems.add(StockDetailETFConstituentHoldingData(symbol, name, weight, maxWeight))
                }
            }
            tv_constituent_etf_change_last_updated.text =  String.format(
                getCompatString(R.string.detail_etf_cons_last_updated),
                date
            )
        }
        loadMoreEnable = hasMore
        if (!hasMore) {
            dataItems.add(StockDetailFooterData(hasMore))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * As in the change failure, only a failed later page restores load-more so that scrolling can
     * retry it.
     */
    override fun getETFConstituentHoldingFail(msg: String?) {
        ToastUtil.showToast(msg)
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
    }
}
