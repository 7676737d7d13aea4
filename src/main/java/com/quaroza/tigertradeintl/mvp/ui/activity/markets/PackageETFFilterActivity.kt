/*
 * Shows a list of ETFs that the user narrows with three drop-down filters: type, direction and
 * leverage. Each filter window is opened with its own index and reports the choice back through
 * onWindowClosed. That callback turns the choice into the classify, direction or leverage string
 * and then starts a fresh fetch through the presenter. Results arrive in getETFFilterSuccess,
 * which either rebuilds dataItems from a header row or appends new rows, using lastDataNum to skip
 * rows it has already added.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFFilterResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFFilterContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsETFFilterPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageETFFilterData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageETFFilterViewBinder
import com.quaroza.tigertradeintl.widget.TopETFDropDownWindow

import kotlinx.android.synthetic.main.activity_package_etf_filter.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageETFFilterActivity : BaseInjectActivity<MarketsETFFilterPresenter>(), MarketsETFFilterContract.View, TopETFDropDownWindow.OnWindowClosedListener, MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

    /**
     * Count of data rows already added to the list. The success handler starts copying at this
     * index, so each response is read as holding all earlier rows too. It is reset to 0 before any
     * fresh fetch.
     */
    private var lastDataNum = 0

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Set in initVariables and read by initUI for the title, so initVariables must run before
     * initViews.
     */
    private lateinit var name: String

    /**
     * One value shared by all three windows, but only window 0 updates it, as "0" + left + right.
     */
    private var rightSelectedItem: String? = null

    private val dataItems = Items()
    private var typeItems: HashMap<String, List<String>> = HashMap()

    /**
     * Labels for the direction window. They line up by index with dirItemsData, which holds the
     * values sent to the presenter.
     */
    private val dirItems = listOf(
            getCompatString(R.string.markets_top_etf_dir_1),
            getCompatString(R.string.markets_top_etf_dir_2),
            getCompatString(R.string.markets_top_etf_dir_3)
    )

    /**
     * Index 0 is never sent, because choosing the first label clears direction to "".
     */
    private val dirItemsData = listOf(
            "All",
            "Long",
            "Short"
    )

    private val leverageRadioItems = listOf(
            getCompatString(R.string.markets_top_etf_leverage_radio_1),
            getCompatString(R.string.markets_top_etf_leverage_radio_2),
            getCompatString(R.string.markets_top_etf_leverage_radio_3),
            getCompatString(R.string.markets_top_etf_leverage_radio_4)
    )

    /**
     * Lines up by index with leverageRadioItems; "All" is never sent, because the first label maps
     * to "".
     */
    private val leverageRadioItemsData = listOf(
            "All",
            "1x",
            "2x",
            "3x"
    )

    // Selections are keyed by the window index followed by the item text
    private var leftSelectedItem0: String? = "0" + getCompatString(R.string.markets_top_etf_dir_1)
    private var leftSelectedItem1: String? = "1" + getCompatString(R.string.markets_top_etf_dir_1)
    private var leftSelectedItem2: String? = "2" + getCompatString(R.string.markets_top_etf_leverage_radio_1)

    /**
     * An empty string means that filter is not applied.
     */
    private var classify = ""
    private var direction = ""
    private var leverage = ""

    override fun initVariables() {
        name = intent.getStringExtra("name")
        // Maps each type category to its sub-items; passed whole to window 0.
        typeItems = intent.getSerializableExtra("classify") as HashMap<String, List<String>>
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_etf_filter)
        initUI()
    }

    override fun hideLoading() {
        super<MarketsETFFilterContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<MarketsETFFilterContract.View>.showLoading()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Every resume reloads from the first page with the current filters.
        getResetETFFilter()
    }

    private fun initUI() {

        iv_market_etf_filter_back.setOnClickListener {
            finish()
        }

        refresh_layout_market_etf_filter.setOnRefreshListener {
            getResetETFFilter()
        }

        tv_market_etf_filter_title.text = name

        // The index passed here (0 type, 1 direction, 2 leverage) comes back in onWindowClosed to
        // choose which filter to update. The arrow flips up here, and onWindowClosedNothing flips
        // all three arrows back down.
        ll_market_etf_filter_type.setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(
                    this,
                    v,
                    typeItems,
                    0,
                    leftSelectedItem0,
                    rightSelectedItem,
                    this
            )
            iv_market_etf_filter_type.setImageResource(R.mipmap.ic_base_triangle_up)
            view_bg.visibility = View.VISIBLE
        }
        ll_market_etf_filter_dir.setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(
                    this,
                    v,
                    dirItems,
                    1,
                    leftSelectedItem1,
                    rightSelectedItem,
                    this
            )
            iv_market_etf_filter_dir.setImageResource(R.mipmap.ic_base_triangle_up)
            view_bg.visibility = View.VISIBLE
        }
        ll_market_etf_filter_leverage_radio.setOnClickListener { v ->
            TopETFDropDownWindow.showDropDownWindow(
                    this,
                    v,
                    leverageRadioItems,
                    2,
                    leftSelectedItem2,
                    rightSelectedItem,
                    this
            )
            iv_market_etf_filter_leverage_radio.setImageResource(R.mipmap.ic_base_triangle_up)
            view_bg.visibility = View.VISIBLE
        }

        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            it.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this))
            it.register(PackageETFFilterData::class.java, PackageETFFilterViewBinder())
        }
        rv_market_etf_filter.layoutManager = LinearLayoutManager(this)
        rv_market_etf_filter.adapter = adapter
        (rv_market_etf_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Scrolling near the end fetches more rows with the same filters, without resetting the
        // presenter.
        rv_market_etf_filter.addOnScrollListener(loadMoreListener)
    }

    private fun getResetETFFilter() {
        // The order matters: the row count and presenter state are cleared before the request, so
        // the reply is read as a first page.
        lastDataNum = 0
        presenter?.reset()
        presenter?.getETFFilter(classify, direction, leverage)
    }

    override fun getETFFilterSuccess(etfFilterResponse: ETFFilterResponse, order: String, limit: Int) {
        val myData = etfFilterResponse.topics.data
        // A limit of 20 marks a first page, and an empty result also triggers a rebuild. For
        // example, 20 rows with limit 20 give a header plus rows 0 to 19 and set lastDataNum to
        // 20. A later reply of 35 rows with another limit appends only rows 20 to 34.
        if (limit == 20 || myData.isNullOrEmpty()) {
            dataItems.clear()
            val headers = etfFilterResponse.topics.headers
            dataItems.add(MarketsCustomHeaderData(order, headers))
        }
        if (!myData.isNullOrEmpty()) {
            // Append only the rows not yet shown
            for (i in lastDataNum until myData.size) {
                // Each row is read by position: column 0 is the symbol, 1 the name, 2 the latest
                // price and 3 the week value.
                val symbol = myData[i][0].asString
                val name = myData[i][1].asString
                val latestPrice = myData[i][2].asDouble
                val week = myData[i][3].asDouble
                dataItems.add(PackageETFFilterData(symbol, name, latestPrice, week))
            }
            lastDataNum = myData.size
        }
        adapter.notifyDataSetChanged()
        // Called on both success and failure so the pull-to-refresh indicator always stops.
        refresh_layout_market_etf_filter.finishRefresh()
    }

    override fun getETFFilterFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_market_etf_filter.finishRefresh()
    }

    override fun onWindowClosed(i: Int, leftItem: String, rightItem: String?) {
        if (i == 0) {
            leftSelectedItem0 = "$i$leftItem"
            rightSelectedItem = "$i$leftItem$rightItem"
            // If the left item is the first direction label, the type filter is cleared. Otherwise
            // left "X" with no right item, or with that first label as the right item, gives "X",
            // and left "X" with right "Y" gives "X;Y".
            classify = if (leftItem == getCompatString(R.string.markets_top_etf_dir_1)) {
                ""
            } else {
                if (rightItem == getCompatString(R.string.markets_top_etf_dir_1) || rightItem.isNullOrEmpty()) {
                    leftItem
                } else {
                    "$leftItem;$rightItem"
                }
            }
            // The header shows the sub-item when one was chosen, and otherwise the category.
            tv_market_etf_filter_type.text = if (rightItem.isNullOrEmpty()) leftItem else rightItem
        } else if (i == 1) {
            leftSelectedItem1 = "$i$leftItem"
            // The label's position picks the value sent: choosing dirItems[2] gives index 2 and
            // sends "Short", while dirItems[0] sends "".
            direction = if (leftItem == dirItems[0]) "" else dirItemsData[dirItems.indexOf(leftItem)]
            tv_market_etf_filter_dir.text = leftItem
        } else if (i == 2) {
            leftSelectedItem2 = "$i$leftItem"
            // Same mapping by position: leverageRadioItems[3] sends "3x", and the first label
            // clears the filter.
            leverage = if (leftItem == leverageRadioItems[0]) "" else leverageRadioItemsData[leverageRadioItems.indexOf(leftItem)]
            tv_market_etf_filter_leverage_radio.text = leftItem
        }
        view_bg.visibility = View.INVISIBLE
        // Any confirmed choice restarts paging from the first page.
        getResetETFFilter()
    }

    override fun onWindowClosedNothing() {
        view_bg.visibility = View.INVISIBLE
        iv_market_etf_filter_type.setImageResource(R.mipmap.ic_base_triangle_down)
        iv_market_etf_filter_dir.setImageResource(R.mipmap.ic_base_triangle_down)
        iv_market_etf_filter_leverage_radio.setImageResource(R.mipmap.ic_base_triangle_down)
    }

    /**
     * Called from the header row. Clearing lastDataNum makes the next reply's rows be read from
     * index 0, and the presenter fetches again with the current filters.
     */
    override fun clickOrder() {
        lastDataNum = 0
        presenter?.clickOrder(classify, direction, leverage)
    }

    /**
     * Unlike getResetETFFilter, this keeps lastDataNum and presenter state, so only rows beyond
     * those already shown are appended.
     */
    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            presenter?.getETFFilter(classify, direction, leverage)
        }
    }
}
