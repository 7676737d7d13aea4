/*
 * Shows today's IPO list for the package id passed in the intent. The list has a header row built
 * from the response headers, then one row per published item. Each load calls the presenter's
 * getTodayIPO with that id. Loads start on every resume, from the refresh icon and from
 * pull-to-refresh. Results come back through getTodayIPOSuccess or getTodayIPOFail, and both end
 * the pull-to-refresh animation. showLoading and hideLoading swap the refresh icon with a progress
 * frame and back.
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
import com.quaroza.tigertradeintl.http.data.response.MarketTodayIposResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayIPOContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageTodayIPOPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayIPOData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayIPOHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayIPOHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageTodayIPOViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Suppress("PrivatePropertyName")
class PackageTodayIPOActivity : BaseInjectActivity<PackageTodayIPOPresenter>(), PackageTodayIPOContract.View {

    /**
     * The adapter renders this same Items instance, so changing it and then notifying is how the
     * screen updates.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * lateinit: reading it before initVariables assigns it throws, and every request passes it to
     * the presenter.
     */
    private lateinit var id: String
    private lateinit var name: String

    override fun initVariables() {
        name = intent.getStringExtra("name")
        id = intent.getStringExtra("id")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_today_ipo)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_package_today_ipo_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_package_today_ipo_title).text = getCompatString(R.string.markets_today_ipo_title)
        findViewById<ImageView>(R.id.iv_package_today_ipo_refresh).setOnClickListener {
            // With a null presenter the safe call makes the tap do nothing.
            presenter?.getTodayIPO(id)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_ipo).setOnRefreshListener {
            presenter?.getTodayIPO(id)
        }
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
            it.register(PackageTodayIPOHeaderData::class.java, PackageTodayIPOHeaderViewBinder())
            it.register(PackageTodayIPOData::class.java, PackageTodayIPOViewBinder())
        }
        findViewById<RecyclerView>(R.id.rv_package_today_ipo).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // The cast holds for RecyclerView's default DefaultItemAnimator. Turning off change
            // animations stops rows from cross-fading when notifyDataSetChanged rebinds them.
            val itemAnimator = it.itemAnimator as SimpleItemAnimator
            itemAnimator.run {
                supportsChangeAnimations = false
            }
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // This runs on every resume, so coming back to the screen fetches the list again.
        presenter?.getTodayIPO(id)
    }

    override fun getTodayIPOSuccess(marketTodayIposResponse: MarketTodayIposResponse) {
        // Clearing first makes a repeat load replace the rows instead of appending them. With no
        // published items, only the header row is left.
        dataItems.clear()
        dataItems.add(PackageTodayIPOHeaderData(marketTodayIposResponse.headers))
        marketTodayIposResponse.published.items.forEach {
            dataItems.add(PackageTodayIPOData(it.symbol, it.name, it.latestPrice, it.listedPrice, it.totalChangeRate))
        }
        // A whole-list notify is used because every row, header included, may differ from the last
        // load.
        adapter.notifyDataSetChanged()
        // finishRefresh is called even when the load came from resume or the icon, so the pull
        // spinner never stays open.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_ipo).finishRefresh()
    }

    override fun getTodayIPOFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_today_ipo).finishRefresh()
    }

    override fun showLoading() {
        findViewById<ImageView>(R.id.iv_package_today_ipo_refresh).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_today_ipo_progress).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ImageView>(R.id.iv_package_today_ipo_refresh).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_today_ipo_progress).visibility = View.GONE
    }
}
