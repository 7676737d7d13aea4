/*
 * Shows the US markets dashboard as one scrolling list whose rows come from a multi-type adapter,
 * one registered binder per row class. The presenter loads the market data, and getMarketSuccess
 * rebuilds the shared dataItems list in a fixed section order, then redraws everything. Becoming
 * visible starts a fetch and the presenter timer, and pausing stops them. A shimmer placeholder
 * stands in for the list whenever dataItems is empty. The open flag set through changeOpenState is
 * copied onto the Today row at the next rebuild.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.markets

import android.os.Bundle

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.http.data.response.ListedIpo
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.MarketsUSContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsUSPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSETFViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSIndex
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSIndexViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSIndustriesViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSIpoSubscriptionData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSIpoSubscriptionItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSListedIpoSubscriptionData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSListedIpoSubscriptionItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTigerIndexViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTodayViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTopic
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTopicItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTopicItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsUSTopicViewBinder

import kotlinx.android.synthetic.main.fragment_market_us.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class MarketsUSFragment : BaseInjectFragment<MarketsUSPresenter>(),
    MarketsUSContract.View,
    MarketsUSTodayViewBinder.OnMarketsUSTodayViewBinderListener {

    /**
     * The adapter is given this list once, in initUI, so it is cleared and refilled in place
     * rather than replaced; replacing it would leave the adapter showing the old list.
     */
    private val dataItems = Items()

    /**
     * Assigned in initUI; getMarketSuccess calls notifyDataSetChanged on it, so it must run after
     * initUI.
     */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Stays false until changeOpenState is called, and only takes effect on the Today item during
     * the next getMarketSuccess.
     */
    private var isOpen: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_market_us

    override fun initUI() {
        // The spinner this starts is ended by finishRefresh in both getMarketSuccess and
        // getMarketFail.
        refresh_layout_market_us.setOnRefreshListener { presenter?.getMarket() }
        adapter = MultiTypeAdapter().apply {
            items = dataItems
            // Any class added to dataItems needs a registration here, or the adapter has no binder
            // to render it.
            register(
                MarketsUSIndex::class.java,
                MarketsUSIndexViewBinder()
            )
            register(
                MarketResponse.Today::class.java,
                MarketsUSTodayViewBinder(this@MarketsUSFragment)
            )
            register(
                MarketsUSIpoSubscriptionData::class.java,
                MarketsUSIpoSubscriptionItemViewBinder()
            )
            register(
                MarketsUSListedIpoSubscriptionData::class.java,
                MarketsUSListedIpoSubscriptionItemViewBinder()
            )
            register(
                MarketResponse.TigerIndex::class.java,
                MarketsUSTigerIndexViewBinder()
            )
            register(
                MarketResponse.ETF::class.java,
                MarketsUSETFViewBinder()
            )
            register(
                MarketResponse.Board::class.java,
                MarketsUSIndustriesViewBinder()
            )
            register(
                MarketsUSTopic::class.java,
                MarketsUSTopicViewBinder()
            )
            register(
                MarketsUSTopicItem::class.java,
                MarketsUSTopicItemViewBinder()
            )
        }
        rv_market_us.run {
            layoutManager = LinearLayoutManager(this@MarketsUSFragment.context)
            adapter = this@MarketsUSFragment.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Every resume re-logs the analytics event, refetches and restarts the timer.
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer and shimmer whenever the fragment leaves the foreground.
        onInVisible()
    }

    override fun onVisible() {
        FirebaseAnalyticsModel.logEvent("navigation_usstock")
        presenter?.getMarket()
        // Paired with stopTimer in onInVisible, so each resume and pause start and stop it once.
        presenter?.startTimer()
        // The placeholder is visible only while the list is empty, so shimmer animates only when
        // there is nothing to show.
        if (shimmer_market_us.isVisible) {
            shimmer_market_us.startShimmer()
        }
    }

    override fun onInVisible() {
        super.onInVisible()
        presenter?.stopTimer()
        shimmer_market_us.stopShimmer()
    }

    override fun changeOpenState(isOpen: Boolean) {
        this.isOpen = isOpen
    }

    fun onRefresh() {
        presenter?.getMarket()
    }

    fun onBottomBtnTap() {
        rv_market_us.smoothScrollToPosition(0)
    }

    override fun getMarketSuccess(
        symbols: List<String>,
        marketResponse: MarketResponse,
        openIpos: List<OpenIPO>,
        listedIpos: List<ListedIpo>
    ) {
        // Does a linear search of the symbols list for each topic row.
        val isSubscribed: (String) -> Boolean = {
            symbols.contains(it)
        }
        // The whole rebuild, redraw and shimmer update run under the list's lock.
        synchronized(dataItems) {
            dataItems.clear()
            // The order of these blocks is the order of the rows on screen. For example, a
            // response with no indices, a Today value, no IPOs and two ETFs gives [Today, etf[0],
            // then board and topics].
            marketResponse.indices?.let {
                dataItems.add(MarketsUSIndex(it, marketResponse))
            }
            marketResponse.today?.let {
                // Changes the response's own Today object, so the row shows the latest isOpen
                // value.
                it.isOpen = isOpen
                dataItems.add(it)
            }
            if (openIpos.isNotEmpty()) {
                dataItems.add(MarketsUSIpoSubscriptionData(openIpos))
            }
            if (listedIpos.isNotEmpty()) {
                dataItems.add(MarketsUSListedIpoSubscriptionData(listedIpos))
            }
            // Only the first ETF and the first board are shown, and empty or null lists add no
            // row.
            marketResponse.etf?.takeUnless { it.isEmpty() }?.let {
                dataItems.add(it[0])
            }
            marketResponse.boards?.takeUnless { it.isEmpty() }?.let {
                dataItems.add(it[0])
            }
            // A row whose values cannot be read as string or double throws here. Rows added before
            // it stay, the remaining topics are skipped, and the redraw below still runs.
            try {
                marketResponse.topics?.forEach { topic ->
                    dataItems.add(MarketsUSTopic(topic))
                    // Each topic row is [symbol, name, value, value]
                    topic.data.forEach { data ->
                        if (data.size() == 4)
                            dataItems.add(
                                MarketsUSTopicItem(
                                    topic.id,
                                    data.get(0).asString,
                                    data.get(1).asString,
                                    data.get(2).asDouble,
                                    data.get(3).asDouble,
                                    isSubscribed(data.get(0).asString)
                                )
                            )
                    }
                }
            } catch (ex: Exception) {
                // The failure is only logged, so the screen shows a partial topic list without any
                // error message.
                Timber.e(ex)
            }
            // Redraws the whole list, because rows are rebuilt rather than diffed.
            adapter.notifyDataSetChanged()
            refresh_layout_market_us.finishRefresh()
            updateShimmerVisibility()
        }
    }

    override fun getMarketFail(msg: String) {
        // The previous rows stay on screen, and the shimmer shows only if nothing was ever loaded.
        refresh_layout_market_us.finishRefresh()
        updateShimmerVisibility()
    }

    override fun showProgressBar() {
        // The bar is driven only through a HomeMarketsFragment parent at index 1; under any other
        // parent nothing is shown.
        val parentFragment = parentFragment
        if (parentFragment is HomeMarketsFragment) {
            parentFragment.updateProgressBar(1, true)
        }
    }

    override fun hideProgressBar() {
        val parentFragment = parentFragment
        if (parentFragment is HomeMarketsFragment) {
            parentFragment.updateProgressBar(1, false)
        }
    }

    /**
     * Keeps the placeholder and the list mutually exclusive, based only on whether dataItems is
     * empty.
     */
    private fun updateShimmerVisibility() {
        if (dataItems.isEmpty()) {
            shimmer_market_us.isVisible = true
            shimmer_market_us.startShimmer()
        } else {
            shimmer_market_us.isVisible = false
            shimmer_market_us.stopShimmer()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; it reads no arguments.
         */
        fun newInstance() = MarketsUSFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
