/*
 * Shows a market package's 52-week high/low table. It reads a title and a package id from the
 * launching intent. Data is requested from the presenter on every resume, on pull-to-refresh and
 * when the refresh icon is tapped. A successful response rebuilds the shared item list as one
 * header row followed by one row per returned item. Both the success and the failure callback end
 * the pull-to-refresh animation. showLoading and hideLoading swap the refresh icon for a progress
 * overlay while a request runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.MarketToday52WeekHighLowResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageToday52WeekHighLowContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageToday52WeekHighLowPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageToday52WeekHighLowData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageToday52WeekHighLowHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageToday52WeekHighLowHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageToday52WeekHighLowViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageToday52WeekHighLowActivity : BaseInjectActivity<PackageToday52WeekHighLowPresenter>(),
    PackageToday52WeekHighLowContract.View {


    private lateinit var adapter: MultiTypeAdapter
    private lateinit var name: String
    private lateinit var id: String

    /**
     * This is the same Items instance handed to the adapter in initUI, so the adapter shows
     * whatever this list holds after a notify.
     */
    private val dataItems = Items()

    /**
     * Both extras are required: the !! throws if the launching intent lacks "name" or "id".
     */
    override fun initVariables() {
        name = intent.getStringExtra("name")!!
        id = intent.getStringExtra("id")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_today_52_week_high_low)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_package_today_52_week_high_low_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_package_today_52_week_high_low_title).text = name
        findViewById<ImageView>(R.id.iv_package_today_52_week_high_low_refresh).setOnClickListener {
            // The refresh icon issues the same request as pull-to-refresh and resume, so all three
            // end in the same success or fail callback.
            presenter?.getToday52WeekHighLow(id)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_52_week_high_low).apply {
            setOnRefreshListener {
                // The qualified this is needed because inside apply a bare id would resolve to the
                // SmartRefreshLayout's own Int view id, not the activity's String id.
                presenter?.getToday52WeekHighLow(this@PackageToday52WeekHighLowActivity.id)
            }
        }

        // Each data class gets its own binder, so the header entry and the stock rows render with
        // different layouts from one list.
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            it.register(
                PackageToday52WeekHighLowHeaderData::class.java,
                PackageToday52WeekHighLowHeaderViewBinder()
            )
            it.register(
                PackageToday52WeekHighLowData::class.java,
                PackageToday52WeekHighLowViewBinder()
            )
        }
        findViewById<RecyclerView>(R.id.rv_package_today_52_week_high_low).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Fetching on every resume means returning to this screen always reloads the table.
        presenter?.getToday52WeekHighLow(id)
    }

    override fun getToday52WeekHighLowSuccess(marketToday52WeekHighLowResponse: MarketToday52WeekHighLowResponse) {
        // Clearing first stops repeated refreshes from appending duplicates. For example, a
        // response with 3 items always leaves 4 entries: the header plus 3 rows.
        dataItems.clear()
        val list = ArrayList<String>().apply {
            add(getCompatString(resId = R.string.contract_52_weeks_symbol))
            add(getCompatString(resId = R.string.contract_52_weeks_last))
            add(getCompatString(resId = R.string.contract_52_weeks_chg))
            add(getCompatString(resId = R.string.contract_52_weeks_range))
        }
        dataItems.add(
            PackageToday52WeekHighLowHeaderData(
                headers = list
            )
        )
        for (item in marketToday52WeekHighLowResponse.items) {
            dataItems.add(
                PackageToday52WeekHighLowData(
                    symbol = item.symbol,
                    name = item.name,
                    last = item.lastPrice,
                    percent = item.percent,
                    high = item.week52High,
                    low = item.week52Low,
                )
            )
        }

        // A full notify is used because every entry, header included, has been replaced.
        adapter.notifyDataSetChanged()

        // The refresh is finished on both the success and the failure path, so the pull-to-refresh
        // spinner stops whatever the outcome.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_52_week_high_low).finishRefresh()
    }

    override fun getToday52WeekHighLowFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_52_week_high_low).finishRefresh()
    }

    override fun showLoading() {
        // The refresh icon is hidden while loading, so it cannot be tapped again until hideLoading
        // restores it.
        findViewById<ImageView>(R.id.iv_package_today_52_week_high_low_refresh).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_today_52_week_high_low_progress).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ImageView>(R.id.iv_package_today_52_week_high_low_refresh).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_today_52_week_high_low_progress).visibility = View.GONE
    }
}
