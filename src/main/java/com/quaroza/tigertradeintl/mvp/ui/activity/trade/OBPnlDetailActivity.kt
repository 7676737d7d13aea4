/*
 * Shows a profit and loss screen for one symbol, built from a single RecyclerView list. The list's
 * first row is a summary header, followed by a tab header row and the rows of the selected tab:
 * stock trades, option trades or dividend records. Loading starts with the stock detail request,
 * whose success installs the summary and requests filled stock orders; other tabs load only when
 * opened while their cache is empty. Every data callback and every tab or sort action ends in
 * updateList, which rebuilds the shared dataItems from the three caches and the per-tab sort
 * flags. A sticky header container shows a copy of the tab row at the top and is re-synced with
 * currentTab and the sort flags each time it rebinds.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OBPnlDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.OBPnlDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObDividendRecordsItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObOptionTradingItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObOptionTradingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObPnlEmpty
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObPnlEmptyItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObPnlTabHeader
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObPnlTabHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlDetail
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlDetailHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlInit
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlInitHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockTradingItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockTradingItemViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

import kotlinx.android.synthetic.main.activity_ob_pnl_detail.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Receives presenter results through the contract View methods, and tab or sort events through the
 * tab header binder listener; both paths end in updateList.
 */
class OBPnlDetailActivity : BaseInjectActivity<OBPnlDetailPresenter>(),
    OBPnlDetailContract.View,
    ObPnlTabHeaderViewBinder.OnObPnlTabHeaderViewBinderListener {

    /**
     * Read from the "symbol" intent extra; if the extra is absent it is an empty string, which is
     * still passed to every presenter request.
     */
    private lateinit var symbol: String

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list of the adapter. Index 0 always holds the summary row (placeholder or loaded
     * detail), and updateList depends on that row being present.
     */
    private val dataItems = Items()

    /**
     * Per-tab caches filled by the presenter callbacks. They are only appended to, never cleared,
     * and an empty cache is what makes onTab request data again.
     */
    private val stockList = arrayListOf<ObStockTradingItem>()
    private val optionList = arrayListOf<ObOptionTradingItem>()
    private val dividendList = arrayListOf<OmnibusDividends>()

    /**
     * Sort flags per tab. True sorts descending by updatedAt or execAt and shows the down icon;
     * false sorts ascending and shows the up icon.
     */
    private var stockDate = true
    private var optionDate = true
    private var dividendDate = true

    /**
     * Tab shown in the list. The success and fail callbacks rebuild for this tab, not for the type
     * of data that arrived.
     */
    private var currentTab = TAB_STOCK_TRADING

    /**
     * The values match the positions of the three titles given to initTabs, so they also serve as
     * the tab indexes passed to setTabs.
     */
    companion object {
        const val TAB_STOCK_TRADING = 0
        const val TAB_OPTION_TRADING = 1
        const val TAB_DIVIDEND_RECORDS = 2
    }


    override fun initVariables() {
        symbol = intent.getStringExtra("symbol") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ob_pnl_detail)
        initUI()
    }

    private fun initUI() {
        // At start only the stock sort row is visible in the sticky header, matching the initial
        // value of currentTab.
        updateTopTab(TAB_STOCK_TRADING)

        tv_ob_pnl_detail_symbol.text = String.format(getCompatString(R.string.trade_stock_pnl_symbol_pnl), symbol)
        // The date comes from QuoteTime.serverTime when the screen is created and is not refreshed
        // afterwards.
        tv_ob_pnl_detail_update.text = String.format(getCompatString(R.string.trade_last_updated), TimeUtil.toString(QuoteTime.serverTime, "MM/dd/yyyy"))
        iv_ob_pnl_detail_back.setOnClickListener { finish() }

        adapter = MultiTypeAdapter().also {
            it.setItems(dataItems)
        }

        adapter.apply {
            register(ObStockPnlDetail::class.java, ObStockPnlDetailHeaderViewBinder())
            register(ObStockPnlInit::class.java, ObStockPnlInitHeaderViewBinder())
            // Passing the activity routes the tab header row's tab and sort events to onTab and
            // onDate here.
            register(ObPnlTabHeader::class.java, ObPnlTabHeaderViewBinder(this@OBPnlDetailActivity))
            register(ObStockTradingItem::class.java, ObStockTradingItemViewBinder())
            register(ObOptionTradingItem::class.java, ObOptionTradingItemViewBinder())
            register(OmnibusDividends::class.java, ObDividendRecordsItemViewBinder())
            register(ObPnlEmpty::class.java, ObPnlEmptyItemViewBinder())
        }

        // These views belong to the sticky header container, a separate copy of the tab header row
        // drawn over the list, so their state has to be synced separately below.
        val tabStockTrading = sticky_header_container_ob_pnl_detail_top.findViewById(R.id.tablayout_header_ob_pnl_tab) as BaseTabLayout

        val tvStock = sticky_header_container_ob_pnl_detail_top.findViewById(R.id.tv_header_ob_pnl_tab_stock) as TextView
        val tvOption = sticky_header_container_ob_pnl_detail_top.findViewById(R.id.tv_header_ob_pnl_tab_option) as TextView
        val tvDividend = sticky_header_container_ob_pnl_detail_top.findViewById(R.id.tv_header_ob_pnl_tab_dividend) as TextView

        sticky_header_container_ob_pnl_detail_top.apply {
            // The container calls back on each rebind. Tabs, selection, sort icon and click
            // listeners are all reapplied each time, so the pinned copy matches current state.
            setDataCallback(object : StickyHeaderContainer.DataCallback {
                override fun onDataChange(position: Int) {
                    tabStockTrading.apply {
                        initTabs(
                            arrayListOf(
                                getCompatString(R.string.trade_stock_pnl_stock_trading),
                                getCompatString(R.string.trade_stock_pnl_option_trading),
                                getCompatString(R.string.me_dividend_records)
                            )
                        ) { onTab(it) }
                        // Selects currentTab directly; user selections go through the initTabs
                        // callback into onTab.
                        setTabs(currentTab)
                    }
                    // Only the active tab's sort icon is refreshed here, because updateTopTab
                    // hides the other two rows.
                    when (currentTab) {
                        TAB_STOCK_TRADING -> {
                            if (stockDate) tvStock.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                            else tvStock.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                        }
                        TAB_OPTION_TRADING -> {
                            if (optionDate) tvOption.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                            else tvOption.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                        }
                        TAB_DIVIDEND_RECORDS -> {
                            if (dividendDate) tvDividend.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                            else tvDividend.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                        }
                    }

                    // onDate flips the flag before the icon is chosen, so the icon shows the new
                    // order. Example: with stockDate true, a click calls onDate(TAB_STOCK_TRADING,
                    // false), the list is re-sorted ascending and ic_sort_up is shown.
                    tvStock.setOnClickListener {
                        onDate(TAB_STOCK_TRADING, !stockDate)
                        if (stockDate) tvStock.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                        else tvStock.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                    }
                    tvOption.setOnClickListener {
                        onDate(TAB_OPTION_TRADING, !optionDate)
                        if (optionDate) tvOption.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                        else tvOption.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                    }
                    tvDividend.setOnClickListener {
                        onDate(TAB_DIVIDEND_RECORDS, !dividendDate)
                        if (dividendDate) tvDividend.setTextViewDrawable(R.mipmap.ic_sort_down, 2, dp2px(5f))
                        else tvDividend.setTextViewDrawable(R.mipmap.ic_sort_up, 2, dp2px(5f))
                    }
                }
            })
        }

        rv_ob_pnl_detail.layoutManager = LinearLayoutManager(this)
        rv_ob_pnl_detail.addItemDecoration(StickyItemDecoration(sticky_header_container_ob_pnl_detail_top, 2))
        rv_ob_pnl_detail.adapter = adapter
        // Turning off change animations stops the cross-fade on rebound rows after each refresh.
        // The cast relies on the default animator being a SimpleItemAnimator.
        rv_ob_pnl_detail.itemAnimator.apply { (this as SimpleItemAnimator).supportsChangeAnimations = false }

        // The placeholder summary and tab header fill index 0 before the detail arrives, which the
        // first() call in updateList requires.
        dataItems.add(ObStockPnlInit(symbol))
        dataItems.add(ObPnlTabHeader(TAB_STOCK_TRADING, stockDate))
    }

    /**
     * Shows only the sort row for the given tab inside the sticky header; a tab value outside the
     * three constants changes nothing.
     */
    private fun updateTopTab(tab: Int) {
        when (tab) {
            TAB_STOCK_TRADING -> {
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_stock) as LinearLayout).visibility = View.VISIBLE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_option) as LinearLayout).visibility = View.GONE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.fl_header_ob_pnl_tab_dividend) as FrameLayout).visibility = View.GONE
            }
            TAB_OPTION_TRADING -> {
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_stock) as LinearLayout).visibility = View.GONE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_option) as LinearLayout).visibility = View.VISIBLE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.fl_header_ob_pnl_tab_dividend) as FrameLayout).visibility = View.GONE
            }
            TAB_DIVIDEND_RECORDS -> {
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_stock) as LinearLayout).visibility = View.GONE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.ll_header_ob_pnl_tab_option) as LinearLayout).visibility = View.GONE
                (sticky_header_container_ob_pnl_detail_top.findViewById(R.id.fl_header_ob_pnl_tab_dividend) as FrameLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rebuilds the whole list: keeps row 0, adds a tab header carrying that tab's sort flag, then
     * adds either an empty-message row or the cached rows sorted by timestamp.
     */
    private fun updateList(tab: Int) {
        // first() throws on an empty list, so this must not run before initUI has added the
        // placeholder rows.
        val first = dataItems.first()
        dataItems.clear()
        dataItems.add(first)

        when (tab) {
            TAB_STOCK_TRADING -> {
                dataItems.add(ObPnlTabHeader(TAB_STOCK_TRADING, stockDate))
                if (stockList.isEmpty()) {
                    dataItems.add(ObPnlEmpty(getCompatString(R.string.trade_stock_pnl_no_stock_trading_records)))
                } else {
                    // Sorting works on a copy, so the cache keeps its arrival order and is
                    // re-sorted on every rebuild. Example: updatedAt values 3, 1, 2 show as 3, 2,
                    // 1 when stockDate is true and as 1, 2, 3 when it is false.
                    if (stockDate) {
                        stockList.sortedByDescending {
                            it.order.updatedAt
                        }.forEach { dataItems.add(it) }
                    } else {
                        stockList.sortedBy {
                            it.order.updatedAt
                        }.forEach { dataItems.add(it) }
                    }
                }
            }
            TAB_OPTION_TRADING -> {
                dataItems.add(ObPnlTabHeader(TAB_OPTION_TRADING, optionDate))
                if (optionList.isEmpty()) {
                    dataItems.add(ObPnlEmpty(getCompatString(R.string.trade_no_stock_pnl_option_trading_records)))
                } else {
                    if (optionDate) {
                        optionList.sortedByDescending {
                            it.order.updatedAt
                        }.forEach { dataItems.add(it) }
                    } else {
                        optionList.sortedBy {
                            it.order.updatedAt
                        }.forEach { dataItems.add(it) }
                    }
                }
            }
            TAB_DIVIDEND_RECORDS -> {
                dataItems.add(ObPnlTabHeader(TAB_DIVIDEND_RECORDS, dividendDate))
                // An empty cache, whether from a failed or an empty response, shows a message row
                // instead of records.
                if (dividendList.isEmpty()) {
                    dataItems.add(ObPnlEmpty(getCompatString(R.string.trade_no_stock_pnl_dividend_records)))
                } else {
                    if (dividendDate) {
                        dividendList.sortedByDescending {
                            it.execAt
                        }.forEach { dataItems.add(it) }
                    } else {
                        dividendList.sortedBy {
                            it.execAt
                        }.forEach { dataItems.add(it) }
                    }
                }
            }
        }

        // A full refresh is used because every row after index 0 is removed and re-added without
        // tracking positions.
        adapter.notifyDataSetChanged()
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()

        // Starts the chain: the detail loads first, then filled stock orders are requested from
        // its success callback.
        getPresenter()?.getStockDetail(symbol)
    }

    /**
     * Replaces the placeholder with the loaded summary and resets the header to the stock tab with
     * its flag, then requests stock orders; their callback rebuilds for currentTab.
     */
    override fun getStockDetailSuccess(stockDetail: ObStockPnlDetail) {
        // update stock detail
        dataItems.clear()
        dataItems.add(stockDetail)
        dataItems.add(ObPnlTabHeader(TAB_STOCK_TRADING, stockDate))
        adapter.notifyDataSetChanged()
        // get filled stock orders
        getPresenter()?.getFilledOrders(SecType.STK.value, symbol)
    }

    /**
     * Only shows a toast: the placeholder summary stays as row 0 and no order request is issued.
     */
    override fun getStockDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getFilledOrdersSuccess(orders: List<OmnibusOrder>, secType: String) {
        // Any secType other than the stock value is treated as options. Orders are appended to the
        // cache rather than replacing it.
        if (secType == SecType.STK.value) {
            orders.forEach { stockList.add(ObStockTradingItem(it)) }
        } else {
            orders.forEach { optionList.add(ObOptionTradingItem(it)) }
        }
        // Rebuilds for the visible tab, which may not match the secType that just loaded; that
        // data stays cached until its tab is shown.
        updateList(currentTab)
    }

    /**
     * The message is not shown. The rebuild still shows the cached rows, or the empty-message row
     * if the cache is empty.
     */
    override fun getFilledOrdersFail(msg: String) {
        updateList(currentTab)
    }

    override fun getDividendRecordsSuccess(dividends: List<OmnibusDividends>) {
        // As with orders, records accumulate in dividendList across responses.
        dividendList.addAll(dividends)
        updateList(currentTab)
    }

    override fun getDividendRecordsFail(msg: String) {
        updateList(currentTab)
    }

    /**
     * Stores the chosen order for the tab and rebuilds that tab right away.
     */
    override fun onDate(tab: Int, dateDown: Boolean) {
        when (tab) {
            TAB_STOCK_TRADING -> stockDate = dateDown
            TAB_OPTION_TRADING -> optionDate = dateDown
            TAB_DIVIDEND_RECORDS -> dividendDate = dateDown
        }
        updateList(tab)
    }

    /**
     * Opens a tab: an empty cache triggers a request whose callback renders the tab, while a
     * filled cache is rendered immediately.
     */
    override fun onTab(tab: Int) {
        when (tab) {
            TAB_STOCK_TRADING -> {
                // get filled stock orders
                if (stockList.isEmpty())
                    getPresenter()?.getFilledOrders(SecType.STK.value, symbol)
                else updateList(tab)
            }
            TAB_OPTION_TRADING -> {
                // get filled option orders
                if (optionList.isEmpty()) {
                    getPresenter()?.getFilledOrders(SecType.OPT.value, symbol)
                } else updateList(tab)
            }
            TAB_DIVIDEND_RECORDS -> {
                // get dividend records
                if (dividendList.isEmpty()) {
                    getPresenter()?.getDividendRecords(symbol)
                } else updateList(tab)
            }
        }
        // currentTab changes only after the request is issued. The success callback, which
        // rebuilds for currentTab, shows this tab provided it arrives after this line.
        currentTab = tab
        updateTopTab(tab)
    }


}
