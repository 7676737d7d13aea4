/*
 * Shows the HK market as a pull-to-refresh list made of one index block, then each topic header
 * followed by its stock rows. The presenter's getHKMarket is called on becoming visible, on
 * pull-to-refresh and from onRefresh. The presenter answers through getHKMarketSuccess or
 * getHKMarketFail, and both end the refresh animation and set the shimmer placeholder. initUI must
 * run before either callback, because the lateinit adapter is created and bound to dataItems
 * there.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.markets

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsHKPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKIndex
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKIndexViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKTopic
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKTopicItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKTopicItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHKTopicViewBinder
import kotlinx.android.synthetic.main.fragment_market_hk.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MarketsHKFragment : BaseInjectFragment<MarketsHKPresenter>(), MarketsHKContract.View {
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * always sees the current contents.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    companion object {
        fun newInstance(): MarketsHKFragment {
            val args = Bundle()
            val fragment = MarketsHKFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_market_hk
    }

    override fun initUI() {
        refresh_layout_market_hk.setOnRefreshListener {
            getPresenter()?.getHKMarket()
        }
        adapter = MultiTypeAdapter()
        // The adapter holds this same list, so later edits to dataItems only need
        // notifyDataSetChanged to appear.
        adapter.items = dataItems
        adapter.register(MarketsHKIndex::class.java, MarketsHKIndexViewBinder())
        adapter.register(MarketsHKTopic::class.java, MarketsHKTopicViewBinder())
        adapter.register(MarketsHKTopicItem::class.java, MarketsHKTopicItemViewBinder())
        rv_market_hk.layoutManager = LinearLayoutManager(context)
        rv_market_hk.adapter = adapter
        (rv_market_hk.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Routing each resume through onVisible means the market data is requested again every
        // time the fragment resumes.
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInVisible()
    }

    override fun onVisible() {
        FirebaseAnalyticsModel.logEvent("navigation_hkstock")
        getPresenter()?.getHKMarket()
        // The shimmer is only visible before the first load or after a load that left the list
        // empty, so it is restarted only in those cases.
        if (shimmer_market_hk.isVisible) {
            shimmer_market_hk.startShimmer()
        }
    }

    override fun onInVisible() {
        super.onInVisible()
        shimmer_market_hk.stopShimmer()
    }

    fun onRefresh() {
        getPresenter()?.getHKMarket()
    }

    fun onBottomBtnTap() {
        rv_market_hk.smoothScrollToPosition(0)
    }

    override fun getHKMarketSuccess(symbols: List<String>, marketResponse: HKMarketResponse) {
        // Flags a row whose symbol appears in the symbols list passed in by the presenter.
        val hasHeadSymbol = { s: String ->
            symbols.contains(s)
        }
        // Clearing first makes each success replace the list rather than append to it.
        dataItems.clear()
        dataItems.add(MarketsHKIndex(marketResponse.indices, marketResponse))
        marketResponse.topics.iterator().forEach {
            dataItems.add(MarketsHKTopic(it))
            // Rows of four or fewer elements are skipped, even though only positions 0 to 3 are
            // read, so a five-element row is the shortest kept.
            it.data.forEach { iStrList ->
                if (iStrList.size() > 4) {
                    val symbol = iStrList[0].asString
                    val name = iStrList[1].asString
                    val price = iStrList[2].asString
                    val changeRatio = iStrList[3].asString
                    val hashead = hasHeadSymbol(symbol)
                    dataItems.add(
                        MarketsHKTopicItem(
                            symbol,
                            name,
                            price,
                            changeRatio,
                            hashead
                        )
                    )
                }
            }
        }
        adapter.notifyDataSetChanged()
        refresh_layout_market_hk.finishRefresh()
        updateShimmerVisibility()
    }

    /**
     * The current items stay in place, so the shimmer returns only if nothing had been loaded
     * before.
     */
    override fun getHKMarketFail(msg: String) {
        refresh_layout_market_hk.finishRefresh()
        updateShimmerVisibility()
    }

    /**
     * This has an effect only when the parent fragment is a HomeMarketsFragment; otherwise the as?
     * cast yields null and the call is skipped.
     */
    override fun showProgressBar() {
        (parentFragment as? HomeMarketsFragment)?.updateProgressBar(2,true)
    }

    override fun hideProgressBar() {
        (parentFragment as? HomeMarketsFragment)?.updateProgressBar(2,false)

    }

    /**
     * An empty list shows and runs the shimmer; any content hides it and stops the animation.
     */
    private fun updateShimmerVisibility() {
        if (dataItems.isEmpty()) {
            shimmer_market_hk.isVisible = true
            shimmer_market_hk.startShimmer()
        } else {
            shimmer_market_hk.isVisible = false
            shimmer_market_hk.stopShimmer()
        }
    }
}
