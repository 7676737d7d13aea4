/*
 * Shows a sortable list of ranking entries for the code passed in the launching intent. The
 * presenter's getRanking runs on every resume and on pull-to-refresh. Its success callback stores
 * the response and rebuilds the list, and both callbacks end the refresh animation. The header
 * row's order toggle re-sorts the stored response without a new request. The adapter holds one
 * header followed by one row per entry, built from the symbol, name, lastPrice and percent fields.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageUSIndustriesStockContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageUSIndustriesStockPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsCustomHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageUSStockETFData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageUSStockETFViewBinder

import kotlinx.android.synthetic.main.activity_package_us_industries_stock.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

/**
 * Also listens to the header view binder, whose clickOrder callback flips the sort direction.
 */
class PackageUSIndustriesStockActivity : BaseInjectActivity<PackageUSIndustriesStockPresenter>(),
    PackageUSIndustriesStockContract.View,
    MarketsCustomHeaderViewBinder.OnMarketsCustomHeaderViewBinderListener {

    /**
     * Sent with every getRanking call, while name is only shown as the title.
     */
    private lateinit var code: String
    private lateinit var name: String
    /**
     * Null until the first successful load, and while it is null updateData leaves the list
     * untouched.
     */
    private var rankingResponse: RankingResponse? = null

    private lateinit var adapter: MultiTypeAdapter
    /**
     * The same instance is handed to the adapter once and then cleared and refilled in place, so
     * the adapter always sees the current rows.
     */
    private val dataItems = Items()

    /**
     * Holds "desc" or "asc", and any value other than "desc" sorts ascending; it is also passed to
     * the header so it can show the current direction.
     */
    private var order = "desc"

    override fun initVariables() {
        code = intent.getStringExtra("code")
        name = intent.getStringExtra("name")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_us_industries_stock)
        initUI()
    }

    private fun initUI() {
        this.tv_package_us_industries_stock_title.text = name

        this.iv_package_us_industries_stock_back.setOnClickListener { finish() }

        this.refresh_layout_package_us_industries_stock.setOnRefreshListener {
            presenter?.getRanking(code)
        }

        this.adapter = MultiTypeAdapter().apply { items = dataItems }
        this.adapter.register(MarketsCustomHeaderData::class.java, MarketsCustomHeaderViewBinder(this))
        this.adapter.register(PackageUSStockETFData::class.java, PackageUSStockETFViewBinder())

        this.rv_package_us_industries_stock.layoutManager = LinearLayoutManager(this)
        this.rv_package_us_industries_stock.adapter = adapter
        // Turning off change animations avoids rows flashing when notifyDataSetChanged rebinds
        // them after each re-sort.
        this.rv_package_us_industries_stock.itemAnimator.also {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }

    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()

        // Reloading on each resume means returning to this screen fetches fresh rankings.
        presenter?.getRanking(code)
    }

    override fun clickOrder() {
        order = if (order == "desc") "asc"
        else "desc"

        updateData()
    }

    private fun updateData() {
        rankingResponse?.run {

            // Converts a signed percent string such as "+1.23" into a fraction
            val percentValue: (String) -> Double = { percentStr ->
                when {
                    // The sign is stripped, the rest is parsed, the sign is reapplied, and the
                    // result is divided by 100: "-0.50" gives -0.005 and "2" gives 0.02.
                    percentStr.startsWith("+") -> {
                        NumberUtil.parseDouble(percentStr.removeRange(0, 1).toString())
                    }
                    percentStr.startsWith("-") -> {
                        -NumberUtil.parseDouble(percentStr.removeRange(0, 1).toString())
                    }
                    else -> {
                        NumberUtil.parseDouble(percentStr)
                    }
                }.div(100)
            }

            // Clearing first and adding the header next keeps the header at position 0.
            dataItems.clear()
            dataItems.add(MarketsCustomHeaderData(order, headers))

            // A missing field or bad value stops the loop, but rows added before it stay and the
            // adapter is still notified.
            try {
                if (order == "desc") {
                    // Sorting on the parsed number puts "+10.0" above "+9.5", which plain string
                    // order would not do.
                    this.items.sortedByDescending {
                        percentValue(it.get("percent").asString)
                    }.forEach {
                        dataItems.add(
                            PackageUSStockETFData(
                                it.get("symbol").asString,
                                it.get("name").asString,
                                NumberUtil.parseDouble(it.get("lastPrice").asString),
                                percentValue(it.get("percent").asString)
                            )
                        )
                    }
                } else {
                    this.items.sortedBy {
                        percentValue(it.get("percent").asString)
                    }.forEach {
                        dataItems.add(
                            PackageUSStockETFData(
                                it.get("symbol").asString,
                                it.get("name").asString,
                                NumberUtil.parseDouble(it.get("lastPrice").asString),
                                percentValue(it.get("percent").asString)
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

            adapter.notifyDataSetChanged()
        }

    }

    override fun getRankingSuccess(rankingResponse: RankingResponse) {
        // The response is stored before rebuilding, so a later order toggle can re-sort it without
        // a reload.
        this.rankingResponse = rankingResponse
        updateData()

        this.refresh_layout_package_us_industries_stock.finishRefresh()
    }

    override fun getRankingFail(msg: String) {
        // The previous list and response are kept, so the screen keeps showing the last good data.
        ToastUtil.showToast(msg)
        this.refresh_layout_package_us_industries_stock.finishRefresh()
    }
}
