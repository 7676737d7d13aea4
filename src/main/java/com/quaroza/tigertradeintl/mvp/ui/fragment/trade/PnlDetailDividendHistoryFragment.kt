/*
 * Shows one symbol's dividend payouts as a sortable list: a header row followed by one row per
 * payout. The symbol reaches loadData from the hosting activity. The presenter then fetches the
 * history and calls getPortfolioDividendHistorySuccess, which keeps the list and rebuilds the rows
 * through updateData. The header binder calls clickSort, which flips sortState and rebuilds from
 * the stored list without fetching again. initUI must run before any rebuild, because updateData
 * uses the lateinit adapter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailDividendHistoryContract
import com.quaroza.tigertradeintl.mvp.presenter.PnlDetailDividendHistoryPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailDividendHistoryDataViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailDividendHistoryHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailDividendHistoryHeaderViewBinder
import kotlinx.android.synthetic.main.fragment_pnl_detail_dividend_history.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PnlDetailDividendHistoryFragment :
    BaseInjectFragment<PnlDetailDividendHistoryPresenter>(),
    PnlDetailDividendHistoryContract.View, PnlDetailActivity.IPnlDetailFragment,
    PnlDetailDividendHistoryHeaderViewBinder.OnPnlDetailDividendHistoryHeaderViewBinderListener {

    private var symbol: String? = null
    /**
     * Starts at SORT_STATE_DOWN, so the first rebuild shows the newest payout first; it is handed
     * to the header data on every rebuild.
     */
    private var sortState = SORT_STATE_DOWN
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Holds the adapter's rows; updateData clears and refills it, so it holds either nothing or
     * the header plus every stored payout.
     */
    private val dataItems = Items()
    /**
     * Null until the first successful fetch, and kept unchanged when a fetch fails.
     */
    private var list: List<PortfolioDividendHistory>? = null

    override fun initUI() {
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(
            PnlDetailDividendHistoryHeaderData::class.java,
            PnlDetailDividendHistoryHeaderViewBinder(this)
        )
        adapter.register(
            PortfolioDividendHistory::class.java,
            PnlDetailDividendHistoryDataViewBinder()
        )
        // This layout manager refuses vertical scrolling and nested scrolling is switched off
        // below, so the list never scrolls by itself.
        rv_pnl_detail_dividend_history.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_pnl_detail_dividend_history.isNestedScrollingEnabled = false
        rv_pnl_detail_dividend_history.setHasFixedSize(true)
        rv_pnl_detail_dividend_history.isFocusableInTouchMode = false
        rv_pnl_detail_dividend_history.adapter = adapter
        (rv_pnl_detail_dividend_history.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Refetches only when loadData already supplied a symbol; with no symbol nothing happens.
     */
    override fun loadDataOnCreate() {
        symbol?.let {
            presenter?.getPortfolioDividendHistory(it)
        }
    }

    override fun loadData(symbol: String) {
        this.symbol = symbol
        presenter?.getPortfolioDividendHistory(symbol)
    }

    /**
     * Both supertypes implement this method, so Kotlin requires an explicit override; it uses the
     * contract View's version.
     */
    override fun hideLoading() {
        super<PnlDetailDividendHistoryContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<PnlDetailDividendHistoryContract.View>.showLoading()
    }

    /**
     * Any value other than the two known states falls to SORT_STATE_UP.
     */
    override fun clickSort() {
        sortState = when (sortState) {
            SORT_STATE_DOWN -> SORT_STATE_UP
            SORT_STATE_UP -> SORT_STATE_DOWN
            else -> SORT_STATE_UP
        }
        updateData()
    }

    private fun updateData() {
        dataItems.clear()
        // A null or empty history shows the empty text and leaves dataItems empty, with no header
        // row.
        if (list.isNullOrEmpty()) {
            tv_pnl_detail_dividend_history_empty.visibility = View.VISIBLE
        } else {
            dataItems.add(PnlDetailDividendHistoryHeaderData(sortState))
            list?.let {
                when (sortState) {
                    SORT_STATE_DOWN -> {
                        // With timestamps 100, 300 and 200, descending gives 300, 200, 100 and
                        // ascending gives 100, 200, 300; equal timestamps keep the response order.
                        for (item in it.sortedByDescending { i -> i.timestamp }) {
                            dataItems.add(item)
                        }
                    }
                    SORT_STATE_UP -> {
                        for (item in it.sortedBy { i -> i.timestamp }) {
                            dataItems.add(item)
                        }
                    }
                }
            }
            tv_pnl_detail_dividend_history_empty.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    override fun getPortfolioDividendHistorySuccess(list: List<PortfolioDividendHistory>) {
        this.list = list
        updateData()
    }

    /**
     * A failure leaves the shown rows and the stored list as they were.
     */
    override fun getPortfolioDividendHistoryFail(msg: String) {
    }

    override fun getLayoutResId(): Int = LAYOUT_RESOURCE_ID

    companion object {
        private val LAYOUT_RESOURCE_ID = R.layout.fragment_pnl_detail_dividend_history

        const val SORT_STATE_UP = 1
        const val SORT_STATE_DOWN = 2
    }
}
