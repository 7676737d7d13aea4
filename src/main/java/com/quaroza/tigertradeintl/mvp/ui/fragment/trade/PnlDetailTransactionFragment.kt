/*
 * Shows one symbol's trade records as a header row plus one row per record, sorted by endTime, and
 * reports their summed realized P&L to the hosting PnlDetailActivity. loadData stores the symbol
 * and asks the presenter to fetch. getPortfolioPnlSuccess keeps the list, rebuilds the rows and
 * then pushes the total up. clickSort from the header binder flips sortState and rebuilds from the
 * stored list. Unlike the dividend list, this one shows its header even when there are no records.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.PortfolioPnl
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailTransactionContract
import com.quaroza.tigertradeintl.mvp.presenter.PnlDetailTransactionPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailTransactionDataViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailTransactionHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PnlDetailTransactionHeaderViewBinder
import kotlinx.android.synthetic.main.fragment_pnl_detail_transaction.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PnlDetailTransactionFragment :
    BaseInjectFragment<PnlDetailTransactionPresenter>(),
    PnlDetailTransactionContract.View, PnlDetailActivity.IPnlDetailFragment,
    PnlDetailTransactionHeaderViewBinder.OnPnlDetailTransactionHeaderViewBinderListener {

    private var symbol: String? = null
    /**
     * Starts descending, so the latest endTime comes first until the header is tapped.
     */
    private var sortState = SORT_STATE_DOWN
    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()
    /**
     * Null until the first successful fetch; a failed fetch keeps the previous value.
     */
    private var list: List<PortfolioPnl.PnlDetail>? = null

    override fun initUI() {
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(
            PnlDetailTransactionHeaderData::class.java,
            PnlDetailTransactionHeaderViewBinder(this)
        )
        adapter.register(
            PortfolioPnl.PnlDetail::class.java,
            PnlDetailTransactionDataViewBinder()
        )
        // This layout manager refuses vertical scrolling, so the list never scrolls by itself.
        rv_pnl_detail_transaction.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_pnl_detail_transaction.isNestedScrollingEnabled = false
        rv_pnl_detail_transaction.setHasFixedSize(true)
        rv_pnl_detail_transaction.isFocusableInTouchMode = false
        rv_pnl_detail_transaction.adapter = adapter
        (rv_pnl_detail_transaction.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Fetches only if loadData already set a symbol, but rebuilds either way, so the header
     * appears before any data arrives.
     */
    override fun loadDataOnCreate() {
        symbol?.let {
            presenter?.getPortfolioPnl(it)
        }
        updateData()
    }

    override fun loadData(symbol: String) {
        this.symbol = symbol
        presenter?.getPortfolioPnl(symbol)
    }

    /**
     * Kotlin requires this override because two supertypes implement hideLoading; the contract
     * View's version is used.
     */
    override fun hideLoading() {
        super<PnlDetailTransactionContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<PnlDetailTransactionContract.View>.showLoading()
    }

    override fun clickSort() {
        // Any unknown state falls to SORT_STATE_UP.
        sortState = when (sortState) {
            SORT_STATE_DOWN -> SORT_STATE_UP
            SORT_STATE_UP -> SORT_STATE_DOWN
            else -> SORT_STATE_UP
        }
        updateData()
    }

    private fun updateData() {
        dataItems.clear()
        // The header is added unconditionally, so a null or empty list still shows a header with
        // no rows below it.
        dataItems.add(PnlDetailTransactionHeaderData(sortState))
        list?.let {
            when (sortState) {
                SORT_STATE_DOWN -> {
                    // With endTime values 5, 9 and 7, descending gives 9, 7, 5 and ascending gives
                    // 5, 7, 9; equal values keep the response order.
                    for (item in it.sortedByDescending { i -> i.endTime }) {
                        dataItems.add(item)
                    }
                }
                SORT_STATE_UP -> {
                    for (item in it.sortedBy { i -> i.endTime }) {
                        dataItems.add(item)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getPortfolioPnlSuccess(list: List<PortfolioPnl.PnlDetail>) {
        this.list = list
        updateData()
        // Sums realizedPnL over the unsorted response: records of 12.5 and -4.0 give 8.5, and an
        // empty list reports 0.0. The total is passed on only when the host activity is a
        // PnlDetailActivity.
        var sum: Double = 0.0
        list.forEach {
            sum += it.realizedPnL
        }
        ((activity as? PnlDetailActivity))?.run {
            updateRealizedPnL(sum)
        }
    }

    /**
     * A failure leaves the rows, the stored list and the reported total unchanged.
     */
    override fun getPortfolioPnlFail(msg: String) {
    }

    override fun getLayoutResId(): Int = LAYOUT_RESOURCE_ID

    companion object {
        private val LAYOUT_RESOURCE_ID = R.layout.fragment_pnl_detail_transaction

        const val SORT_STATE_UP = 1
        const val SORT_STATE_DOWN = 2
    }
}
