/*
 * Shows earnings or dividends rows for one date picked from a spinner, taken from a response
 * handed to setResponseData. initUI reads the arguments, registers header and row binders for the
 * "id" argument, and wires up the spinner, the RecyclerView and pull-to-refresh. A pull asks the
 * host activity's presenter to reload the data. setResponseData rebuilds the date list, clamps the
 * selected position and rebuilds the rows. Later spinner changes rebuild the rows from the cached
 * responseItems and headers without a new request.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.markets

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayEarningsDividendsActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayDividendsData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayDividendsHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayDividendsHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayDividendsViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayEarningsData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayEarningsHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayEarningsHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayEarningsViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MarketsTodayEarningsDividendsFragment : BaseInjectFragment<IPresenter>(),
    PackageTodayEarningsDividendsActivity.OnSetResponseDataListener {

    /**
     * Only "earnings" and "dividends" are handled. Any other value registers no binders and adds
     * no rows.
     */
    private lateinit var id: String
    /**
     * Compared against the two tab strings. tab1 reads the unpublished items and tab2 the
     * published items; any other value shows nothing.
     */
    private lateinit var tagPage: String

    /**
     * Backs arrayAdapter directly, so it is changed in place and never reassigned.
     */
    private val dateList = mutableListOf<String>()
    /**
     * Index into dateList of the selected date. It is kept across responses and clamped when the
     * list shrinks.
     */
    private var datePos = 0
    private lateinit var arrayAdapter: ArrayAdapter<String>

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Copy of the items from the last response for this tab, so a new spinner selection can
     * refilter without refetching.
     */
    private val responseItems = mutableListOf<MarketTodayEarningsDividendsResponse.EarningsDividendsItem>()
    private var headers: List<String> = listOf()

    // The spinner fires a selection once when its adapter is attached; that first call is ignored
    private var firstInit = true

    /**
     * Set in initUI: false for tab1 and true for tab2. It stays true if tagPage matches neither.
     */
    private var isShowActual = true

    companion object {
        /**
         * The two strings stored here are read back in initUI.
         */
        fun newInstance(id: String, tagPage: String): MarketsTodayEarningsDividendsFragment {
            val args = Bundle()
            args.putString("id", id)
            args.putString("tagPage", tagPage)
            val fragment = MarketsTodayEarningsDividendsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_market_today_earnings_dividends

    override fun initUI() {
        // Throws if the fragment was created without arguments, as when newInstance is bypassed.
        id = arguments!!.getString("id") ?: ""
        tagPage = arguments!!.getString("tagPage") ?: ""
        // The adapter wraps dateList itself, so later edits only need notifyDataSetChanged.
        arrayAdapter = ArrayAdapter<String>(context, R.layout.list_item_market_today_spinner_item, dateList)
        arrayAdapter.setDropDownViewResource(R.layout.list_item_market_today_spinner_dropdown)

        view!!.also {
            it.findViewById<Spinner>(R.id.spinner_today_earnings_dividends).adapter = arrayAdapter
            // Assumes the host is PackageTodayEarningsDividendsActivity; the reply arrives through
            // setResponseData.
            it.findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_earnings_dividends).setOnRefreshListener {
                (activity as PackageTodayEarningsDividendsActivity).presenter?.getTodayEarningsDividends(id)
            }
        }

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // These registrations must match the data classes that getDataItems adds for the same id,
        // or those items have no binder.
        when (id) {
            "earnings" -> {
                adapter.register(
                    PackageTodayEarningsHeaderData::class.java,
                    PackageTodayEarningsHeaderViewBinder()
                )
                adapter.register(
                    PackageTodayEarningsData::class.java,
                    PackageTodayEarningsViewBinder()
                )
            }
            "dividends" -> {
                adapter.register(
                    PackageTodayDividendsHeaderData::class.java,
                    PackageTodayDividendsHeaderViewBinder()
                )
                adapter.register(
                    PackageTodayDividendsData::class.java,
                    PackageTodayDividendsViewBinder()
                )
            }
        }

        when (tagPage) {
            getString(R.string.markets_today_earnings_tab1) -> isShowActual = false
            getString(R.string.markets_today_earnings_tab2) -> isShowActual = true
        }

        view!!.also {
            it.findViewById<Spinner>(R.id.spinner_today_earnings_dividends).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The position is stored even on the ignored first call, so the next
                        // response uses it.
                        datePos = position
                        if (!firstInit) {
                            // Passes tag false with responseItems as the source. A true tag would
                            // clear responseItems before iterating over it.
                            getDataItems(false, headers, dateList[datePos], responseItems)
                        }
                        firstInit = false
                    }
                }

            with(it.findViewById<RecyclerView>(R.id.rv_package_today_earnings_dividends)) {
                layoutManager = LinearLayoutManager(this@MarketsTodayEarningsDividendsFragment.context)
                adapter = this@MarketsTodayEarningsDividendsFragment.adapter
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
    }

    override fun setResponseData(response: MarketTodayEarningsDividendsResponse) {
        getDateList(response)
        if (dateList.isNotEmpty()) {
            // For example, with datePos 3 and a new list of two dates, the position becomes 1.
            // With no dates, the previous rows stay on screen.
            datePos = datePos.coerceAtMost(dateList.size - 1)
            getDataItems(dateList[datePos], response)
        }
        // Stops the refresh indicator whether or not any rows were rebuilt.
        finishLoadRefresh()
    }

    override fun finishLoadRefresh() {
        view!!.also {
            it.findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_earnings_dividends).finishRefresh()
        }
    }

    /**
     * headers is stored before the null checks, so a later spinner rebuild uses the newest
     * headers. If this tab's section or its items is null, the method returns and dataItems is
     * left unchanged.
     */
    private fun getDataItems(date: String, responseData: MarketTodayEarningsDividendsResponse) {
        headers = responseData.headers
        when (tagPage) {
            getString(R.string.markets_today_earnings_tab1) -> {
                getDataItems(
                    true,
                    headers,
                    date,
                    responseData.unpublished?.items ?: return
                )
            }
            getString(R.string.markets_today_earnings_tab2) -> {
                getDataItems(
                    true,
                    headers,
                    date,
                    responseData.published?.items ?: return
                )
            }
        }
    }

    /**
     * tag true means a fresh response: responseItems is replaced with the items being filtered.
     * tag false reuses the cache as it is.
     */
    private fun getDataItems(
        tag: Boolean,
        headers: List<String>,
        date: String,
        responseData: List<MarketTodayEarningsDividendsResponse.EarningsDividendsItem>
    ) {
        // The list is rebuilt from scratch: one header row first, then the rows whose date
        // matches.
        dataItems.clear()
        if (tag) {
            responseItems.clear()
        }
        when (id) {
            "earnings" -> {
                // Only the earnings header takes isShowActual, so it can hide the actual-EPS
                // column for tab1.
                dataItems.add(
                    PackageTodayEarningsHeaderData(
                        headers = headers, isShowActual = isShowActual
                    )
                )
            }
            "dividends" -> {
                dataItems.add(
                    PackageTodayDividendsHeaderData(
                        headers = headers
                    )
                )
            }
        }

        // Every item is cached when tag is true, but only items whose date equals the selected
        // date are shown.
        responseData.forEach {
            if (tag) {
                responseItems.add(it)
            }
            when (id) {
                "earnings" -> {
                    // The date is converted the same way as in getTmpDateList, so the string
                    // matches the spinner entry it came from.
                    if (TimeUtil.convertDateLocalToEnglish(it.reportDate) == date) {
                        dataItems.add(
                            PackageTodayEarningsData(
                                id = tagPage,
                                symbol = it.symbol,
                                name = it.name,
                                expectedEps = it.expectedEps,
                                actualEps = it.actualEps,
                                isShowActual = isShowActual
                            )
                        )
                    }
                }
                "dividends" -> {
                    // Dividends are matched on executeDate, where earnings use reportDate.
                    if (TimeUtil.convertDateLocalToEnglish(it.executeDate) == date) {
                        dataItems.add(
                            PackageTodayDividendsData(
                                symbol = it.symbol,
                                name = it.name,
                                amount = it.amount
                            )
                        )
                    }
                }
            }

        }

        // Rebinds the whole list, since the items were cleared and refilled.
        adapter.notifyDataSetChanged()
    }

    private fun getDateList(responseData: MarketTodayEarningsDividendsResponse) {
        // The list is emptied and the spinner notified before refilling. If the tab's section is
        // null, the method returns and the spinner stays empty.
        dateList.clear()
        arrayAdapter.notifyDataSetChanged()

        when (tagPage) {
            getString(R.string.markets_today_earnings_tab1) -> {
                getTmpDateList(responseData.unpublished?.items ?: return)
            }
            getString(R.string.markets_today_earnings_tab2) -> {
                getTmpDateList(responseData.published?.items ?: return)
            }
        }
    }

    // Collects the distinct dates of the items in the order they appear
    private fun getTmpDateList(responseData: List<MarketTodayEarningsDividendsResponse.EarningsDividendsItem>) {
        responseData.forEach {
            when (id) {
                "earnings" -> {
                    // The check uses contains on the list, so items dated A, B, A give [A, B]. The
                    // first item's date comes first.
                    if (!dateList.contains(TimeUtil.convertDateLocalToEnglish(it.reportDate))) {
                        dateList.add(TimeUtil.convertDateLocalToEnglish(it.reportDate))
                    }
                }
                "dividends" -> {
                    if (!dateList.contains(TimeUtil.convertDateLocalToEnglish(it.executeDate))) {
                        dateList.add(TimeUtil.convertDateLocalToEnglish(it.executeDate))
                    }
                }
            }
        }
        // One notification after the loop covers every date added.
        arrayAdapter.notifyDataSetChanged()
    }

}
