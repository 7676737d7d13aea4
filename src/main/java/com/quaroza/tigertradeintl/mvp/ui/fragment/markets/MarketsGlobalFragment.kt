/*
 * Shows global market rows, made up of headers and content, in a RecyclerView with pull-to-refresh
 * and a shimmer placeholder. When the fragment becomes visible, through loadDataOnResume or
 * onVisible, it logs an analytics event, fetches the data and starts the presenter's timer.
 * onPause and onInVisible stop the timer and the shimmer. A successful fetch replaces dataItems in
 * full. Both success and failure finish the refresh animation and then show or hide the shimmer
 * depending on whether dataItems is empty. Progress-bar requests are passed to a parent
 * HomeMarketsFragment, if there is one.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.markets

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.MarketsGlobalContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsGlobalPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalContent
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalContentViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalHeader
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalHeaderViewBinder

import kotlinx.android.synthetic.main.fragment_markets_global.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MarketsGlobalFragment : BaseInjectFragment<MarketsGlobalPresenter>(), MarketsGlobalContract.View {

    companion object {
        fun newInstance(): MarketsGlobalFragment {
            val args = Bundle()
            val fragment = MarketsGlobalFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_markets_global

    override fun initUI() {
        refresh_layout_markets_global.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.getMarketsGlobal()
            }
        })

        // adapter is lateinit and is only assigned here, so any callback that reaches it before
        // initUI would throw. The adapter and dataItems share one list.
        adapter = MultiTypeAdapter().apply { items = dataItems }
        adapter.register(MarketsGlobalHeader::class.java, MarketsGlobalHeaderViewBinder())
        adapter.register(MarketsGlobalContent::class.java, MarketsGlobalContentViewBinder())
        rv_markets_global.layoutManager = LinearLayoutManager(context)
        rv_markets_global.adapter = adapter
        (rv_markets_global.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Sending resume through onVisible means each resume fetches the data again and restarts
        // the timer.
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onVisible, so the timer is not left running while the fragment is paused.
        onInVisible()
    }

    override fun onVisible() {
        FirebaseAnalyticsModel.logEvent("navigation_global")
        presenter?.getMarketsGlobal()
        presenter?.startTimer()
        // The shimmer is only restarted while it is still showing, which happens when no rows have
        // loaded.
        if (shimmer_market_global.visibility == View.VISIBLE) {
            shimmer_market_global.startShimmer()
        }
    }

    override fun onInVisible() {
        super.onInVisible()
        presenter?.stopTimer()
        shimmer_market_global.stopShimmer()
    }

    /**
     * Fetches again without logging the analytics event or restarting the timer.
     */
    fun onRefresh() {
        presenter?.getMarketsGlobal()
    }

    fun onBottomBtnTap() {
        rv_markets_global.smoothScrollToPosition(0)
    }

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()


    override fun getMarketsGlobalSuccess(list: Items) {
        // Each result replaces the whole list rather than being appended.
        dataItems.clear()
        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
        refresh_layout_markets_global.finishRefresh()
        updateShimmerVisibility()
    }

    override fun getMarketGlobalFail(msg: String) {
        // Rows already shown stay in place on failure; the shimmer returns only if the list is
        // empty.
        refresh_layout_markets_global.finishRefresh()
        updateShimmerVisibility()
    }

    override fun showProgressBar() {
        val parent = parentFragment
        if (parent is HomeMarketsFragment) {
            // Does nothing when the fragment is hosted by anything other than a
            // HomeMarketsFragment.
            parent.updateProgressBar(3, true)
        }
    }

    override fun hideProgressBar() {
        val parent = parentFragment
        if (parent is HomeMarketsFragment) {
            parent.updateProgressBar(3, false)
        }
    }

    private fun updateShimmerVisibility() {
        // An empty list shows a running shimmer in place of rows; any data hides it and stops it.
        if (dataItems.isEmpty()) {
            shimmer_market_global.visibility = View.VISIBLE
            shimmer_market_global.startShimmer()
        } else {
            shimmer_market_global.visibility = View.GONE
            shimmer_market_global.stopShimmer()
        }
    }
}
