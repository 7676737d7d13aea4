/*
 * Shows a list of ETFs with their yield figures, filtered by three drop-down menus for category,
 * leverage and earnings period. Each menu opens a TopETFDropDownWindow. When the menu closes with
 * a choice, onWindowClosed turns the chosen label into the query values classify, leverage and
 * earningsType, then calls getResetETFEarnings, which zeroes lastDataNum, resets the presenter and
 * requests data. The presenter answers through getETFEarningsSuccess or getETFEarningsFail; both
 * update the shared dataItems list or the UI and stop the pull-to-refresh spinner. Scrolling to
 * the end, pull-to-refresh, resume and the header row's clickOrder callback also start requests
 * with the current filters.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFEarningsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFEarningsContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsETFEarningsPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageETFEarningsData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageETFEarningsViewBinder
import com.quaroza.tigertradeintl.widget.TopETFDropDownWindow

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageETFEarningsActivity : BaseInjectActivity<MarketsETFEarningsPresenter>(), MarketsETFEarningsContract.View, TopETFDropDownWindow.OnWindowClosedListener, MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

    /**
     * Rows for the adapter: at most one MarketsCustomHeaderData header first, then one
     * PackageETFEarningsData per ETF. The list is handed to the adapter in initUI and then edited
     * in place before each notifyDataSetChanged.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var name: String
    /**
     * Number of response rows already turned into list rows. getETFEarningsSuccess adds only rows
     * from this index on, so it must be zeroed before any request whose rows should be added from
     * the start.
     */
    private var lastDataNum = 0
    /**
     * Key for the category menu's right-hand choice, built as position digit plus left item plus
     * right item. Only the category branch of onWindowClosed updates it, yet all three menus
     * receive it.
     */
    private var rightSelectedItem: String? = null
    /**
     * Category names mapped to their sub-items, taken from the "classify" extra and shown in the
     * category menu.
     */
    private var typeItems = hashMapOf<String, List<String>>()
    /**
     * Display labels for the leverage menu. They match leverageRadioItemsData by index, so both
     * lists must keep the same order and length.
     */
    private val leverageRadioItems = listOf(getCompatString(R.string.markets_top_etf_leverage_radio_1),
            getCompatString(R.string.markets_top_etf_leverage_radio_2),
            getCompatString(R.string.markets_top_etf_leverage_radio_3),
            getCompatString(R.string.markets_top_etf_leverage_radio_4))
    /**
     * The first value, "All", is never sent, because the first label maps to an empty leverage
     * filter.
     */
    private val leverageRadioItemsData = listOf("All", "1x", "2x", "3x")
    /**
     * Display labels for the earnings period menu, matched by index to profitRangeItemsData.
     */
    private val profitRangeItems = listOf(getCompatString(R.string.markets_top_etf_profit_range_1),
            getCompatString(R.string.markets_top_etf_profit_range_2),
            getCompatString(R.string.markets_top_etf_profit_range_3),
            getCompatString(R.string.markets_top_etf_profit_range_4),
            getCompatString(R.string.markets_top_etf_profit_range_5))
    private val profitRangeItemsData = listOf("1 Month", "3 Month", "1 Year", "3 Years", "5 Years")
    /**
     * Current selection of each menu, prefixed with its menu position (0, 1 or 2) as the drop-down
     * receives it. Each default is that menu's first entry.
     */
    private var leftSelectedItem0: String = "0" + getCompatString(R.string.markets_top_etf_dir_1)
    private var leftSelectedItem1: String = "1" + getCompatString(R.string.markets_top_etf_leverage_radio_1)
    private var leftSelectedItem2: String = "2" + getCompatString(R.string.markets_top_etf_profit_range_1)
    /**
     * Filters passed to the presenter. An empty classify or leverage means no filter, and
     * earningsType starts at "1 Month".
     */
    private var classify = ""
    private var leverage = ""
    private var earningsType = profitRangeItemsData.first()
    override fun initVariables() {
        // Both extras are read with !! or a hard cast, so opening the screen without "name" or a
        // "classify" map throws.
        name = intent.getStringExtra("name")!!
        typeItems = intent.getSerializableExtra("classify") as HashMap<String, List<String>>
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_etf_earnings)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_market_etf_earnings_back).setOnClickListener {
            finish()
        }
        // Pull-to-refresh reloads from scratch with the current filters.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_etf_earnings).setOnRefreshListener {
            getResetETFEarnings()
        }
        findViewById<TextView>(R.id.tv_market_etf_earnings_title).text = name

        // Each header button opens the drop-down with its own items and position index, turns its
        // arrow up and shows the dim view_bg overlay. onWindowClosed or onWindowClosedNothing
        // hides the overlay again.
        findViewById<LinearLayout>(R.id.ll_market_etf_earnings_type).setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(this, v, typeItems, 0, leftSelectedItem0, rightSelectedItem, this)
            findViewById<ImageView>(R.id.iv_market_etf_earnings_type).setImageResource(R.mipmap.ic_base_triangle_up)
            findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_market_etf_earnings_leverage_radio).setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(this, v, leverageRadioItems, 1, leftSelectedItem1, rightSelectedItem, this)
            findViewById<ImageView>(R.id.iv_market_etf_earnings_leverage_radio).setImageResource(R.mipmap.ic_base_triangle_up)
            findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_market_etf_earnings_profit_range).setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(this, v, profitRangeItems, 2, leftSelectedItem2, rightSelectedItem, this)
            findViewById<ImageView>(R.id.iv_market_etf_earnings_profit_range).setImageResource(R.mipmap.ic_base_triangle_up)
            findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        }

        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        adapter.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this))
        adapter.register(PackageETFEarningsData::class.java, PackageETFEarningsViewBinder())
        findViewById<RecyclerView>(R.id.rv_market_etf_earnings).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_market_etf_earnings).adapter = adapter
        (findViewById<RecyclerView>(R.id.rv_market_etf_earnings).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.rv_market_etf_earnings).addOnScrollListener(loadMoreListener)
    }

    /**
     * Asks for the next batch with the current filters and no reset. lastDataNum keeps its value,
     * so the success callback appends only the new rows.
     */
    private val loadMoreListener = object : OnLoadMoreListener() {

        override fun onLoadMore() {
            presenter?.getETFEarnings(classify, leverage, earningsType)
        }
    }

    override fun getETFEarningsSuccess(etfEarningsResponse: ETFEarningsResponse, order: String, limit: Int) {
        val data = etfEarningsResponse.topics.data
        // First page or empty result: rebuild the list starting with the header row
        if (limit == 20 || data.isNullOrEmpty()) {
            dataItems.clear()
            val headers = etfEarningsResponse.topics.headers
            dataItems.add(MarketsCustomHeaderData(order, headers))
        }
        if (!data.isNullOrEmpty()) {
            // Rows below lastDataNum are already in the list. For example, with lastDataNum 20 and
            // 40 rows returned, rows 20 to 39 are appended and lastDataNum becomes 40. Each row is
            // read by position as symbol, name and two yield numbers.
            for (index in lastDataNum until data.size) {
                val symbol = data[index][0].asString
                val name = data[index][1].asString
                val weekAvgYieldRate = data[index][2].asDouble
                val monthAvgYieldRate = data[index][3].asDouble
                dataItems.add(PackageETFEarningsData(symbol, name, weekAvgYieldRate, monthAvgYieldRate))
            }
            lastDataNum = data.size
        }
        adapter.notifyDataSetChanged()
        // Stops the refresh spinner for every successful response, whether a pull, a filter change
        // or load-more started it.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_etf_earnings).finishRefresh()
    }

    override fun getETFEarningsFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_etf_earnings).finishRefresh()
    }

    /**
     * position identifies the menu that closed: 0 is category, 1 is leverage and 2 is earnings
     * period. Each branch stores the prefixed selection, converts the label into a query value and
     * shows it in the header. Any choice then restarts loading.
     */
    override fun onWindowClosed(position: Int, leftItem: String, rightItem: String?) {
        if (position == 0) {
            leftSelectedItem0 = position.toString() + leftItem
            rightSelectedItem = position.toString() + leftItem + rightItem
            // Picking dir_1 on the left clears the filter, and picking it on the right filters by
            // the left category alone. Otherwise a left "A" with a right "B" gives "A;B", and a
            // missing right item gives just "A".
            classify = when {
                leftItem == getCompatString(R.string.markets_top_etf_dir_1) -> {
                    ""
                }
                rightItem == getCompatString(R.string.markets_top_etf_dir_1) -> {
                    leftItem
                }
                else -> {
                    if (rightItem.isNullOrEmpty()) {
                        leftItem
                    } else {
                        "$leftItem;${rightItem}"
                    }
                }
            }
            val text = if (rightItem.isNullOrEmpty()) leftItem else rightItem
            findViewById<TextView>(R.id.tv_market_etf_earnings_type).text = text
        } else if (position == 1) {
            leftSelectedItem1 = position.toString() + leftItem
            this.leverage = when (leftItem) {
                leverageRadioItems.first() -> {
                    ""
                }
                else -> {
                    // Maps a label to its query value by index; for example, the second label
                    // gives "1x". leftItem must be one of leverageRadioItems.
                    leverageRadioItemsData[leverageRadioItems.indexOf(leftItem)]
                }
            }
            findViewById<TextView>(R.id.tv_market_etf_earnings_leverage_radio).text = leftItem
        } else if (position == 2) {
            leftSelectedItem2 = position.toString() + leftItem
            // Same index mapping; for example, the third label gives "1 Year". leftItem must be
            // one of profitRangeItems.
            earningsType = profitRangeItemsData[profitRangeItems.indexOf(leftItem)]
            findViewById<TextView>(R.id.tv_market_etf_earnings_profit_range).text = leftItem
        }
        findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
        getResetETFEarnings()
    }

    /**
     * No choice was made, so the overlay is hidden and all three arrows are turned down, without
     * tracking which menu was open.
     */
    override fun onWindowClosedNothing() {
        findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_market_etf_earnings_type).setImageResource(R.mipmap.ic_base_triangle_down)
        findViewById<ImageView>(R.id.iv_market_etf_earnings_leverage_radio).setImageResource(R.mipmap.ic_base_triangle_down)
        findViewById<ImageView>(R.id.iv_market_etf_earnings_profit_range).setImageResource(R.mipmap.ic_base_triangle_down)
    }

    /**
     * Sort change from the header row. Only lastDataNum is zeroed here, and the presenter's
     * clickOrder makes the request; unlike getResetETFEarnings, presenter.reset is not called.
     */
    override fun clickOrder() {
        lastDataNum = 0
        presenter?.clickOrder(classify, leverage, earningsType)
    }

    /**
     * Reloads from scratch each time the base class calls this.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        getResetETFEarnings()
    }

    /**
     * Full reload: zero the row counter, reset the presenter, then request with the current
     * filters. Used by pull-to-refresh, filter changes and loadDataOnResume.
     */
    private fun getResetETFEarnings() {
        lastDataNum = 0
        presenter?.reset()
        presenter?.getETFEarnings(classify, leverage, earningsType)
    }
}
