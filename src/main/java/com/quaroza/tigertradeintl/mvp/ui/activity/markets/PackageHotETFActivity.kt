/*
 * Shows a refreshable list of hot ETFs under a title taken from the intent's "name" extra, with a
 * header row followed by one row per entry. The presenter is asked for data from loadDataOnResume
 * and from pull-to-refresh, and it answers through getETFHotSuccess or getETFHotFail, which both
 * end the pull state. The adapter shares the dataItems list that the success callback rewrites.
 * Header taps reach clickOrder through the listener passed to the header binder, and the settings
 * icon opens a separate settings screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFHotResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MarketsHotETFContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsHotETFPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSStockETFSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHotETFData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsHotETFViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageHotETFActivity : BaseInjectActivity<MarketsHotETFPresenter>(), MarketsHotETFContract.View, MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

    private lateinit var name: String
    /**
     * Shared by reference with the adapter, so mutating it and then notifying is how the rows
     * change.
     */
    private val dataItems: Items = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {
        name = intent.getStringExtra("name")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_hot_etf)

        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_market_hot_etf_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_market_hot_etf_setting).setOnClickListener {
            openPackageUSStockETFSettingActivity(this)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_hot_etf).apply {
            this.setOnRefreshListener {
                getPresenter()?.getETFHot()
            }
        }
        findViewById<TextView>(R.id.tv_market_hot_etf_title).text = name

        // Only the header and ETF row classes are registered, and no tip row is appended here.
        adapter = MultiTypeAdapter().apply {
            this.items = dataItems
        }.apply {
            this.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this@PackageHotETFActivity))
            this.register(MarketsHotETFData::class.java, MarketsHotETFViewBinder())

        }

        findViewById<RecyclerView>(R.id.rv_market_hot_etf).apply {
            this.layoutManager = LinearLayoutManager(this@PackageHotETFActivity)
            this.adapter = this@PackageHotETFActivity.adapter
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }


    override fun loadDataOnResume() {
        super.loadDataOnResume()
        getPresenter()?.getETFHot()
    }

    override fun clickOrder() {
        getPresenter()?.clickOrder()
    }

    /**
     * Each data entry is read by position: 0 and 1 as strings, then 2 and 3 as doubles. An entry
     * with fewer than four elements, or with a value that cannot be converted, fails at that
     * access. For example, 10 entries give 11 rows including the header.
     */
    override fun getETFHotSuccess(etfHotResponse: ETFHotResponse, order: String) {
        dataItems.clear()
        dataItems.add(MarketsCustomHeaderData(order, etfHotResponse.headers))
        for (item in etfHotResponse.data) {
            dataItems.add(MarketsHotETFData(item[0].asString, item[1].asString, item[2].asDouble, item[3].asDouble))
        }
        adapter.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_hot_etf).finishRefresh()
    }

    /**
     * The existing rows are kept; the toast shows the presenter's message, and the pull indicator
     * is released.
     */
    override fun getETFHotFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_market_hot_etf).finishRefresh()
    }
}
