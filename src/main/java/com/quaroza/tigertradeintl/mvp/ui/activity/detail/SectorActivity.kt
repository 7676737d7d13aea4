/*
 * Shows the entries of one sector, read by packageCode, as a list sorted by their percent value,
 * with a header that switches the sort direction. The list is fetched through the presenter when
 * the screen is created and again on each pull-to-refresh. The fetched list is cached, so
 * switching the direction only re-sorts it locally and rebuilds the adapter items without a new
 * request. initUI reads name, so initVariables must already have filled the intent extras.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PlateRankingResponse.PlateRankingItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SectorContract
import com.quaroza.tigertradeintl.mvp.presenter.SectorPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.SectorData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.SectorHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.SectorHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.SectorViewBinder
import kotlinx.android.synthetic.main.activity_sector.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SectorActivity : BaseInjectActivity<SectorPresenter>(), SectorContract.View,
    SectorHeaderViewBinder.OnSectorHeaderViewBinderListener {

    /**
     * The current sort direction. It starts descending and is passed into SectorHeaderData so the
     * header can show it.
     */
    private var order: String = ORDER_DESC
    private lateinit var packageCode: String
    private lateinit var name: String
    private lateinit var market: String

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems: Items = Items()
    /**
     * The last list that loaded successfully. It stays null until the first success, so clickOrder
     * before then changes order but shows nothing.
     */
    private var list: List<PlateRankingItem>? = null

    override fun initVariables() {
        packageCode = intent.getStringExtra("packageCode")
        name = intent.getStringExtra("name")
        market = intent.getStringExtra("market")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sector)
        initUI()
    }

    private fun initUI() {
        iv_sector_back.setOnClickListener {
            finish()
        }
        tv_sector_title.text = name
        refresh_layout_sector.setOnRefreshListener {
            requestData()
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(SectorHeaderData::class.java, SectorHeaderViewBinder(this))
        adapter.register(SectorData::class.java, SectorViewBinder())
        rv_sector.layoutManager = LinearLayoutManager(this)
        rv_sector.adapter = adapter
        (rv_sector.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Flips the direction and re-sorts the cached list without a new network request.
     */
    override fun clickOrder() {
        order = if (order == ORDER_DESC) {
            ORDER_ASC
        } else {
            ORDER_DESC
        }
        updateData()
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    /**
     * If presenter is null, apply is skipped and no request is made. Results come back through
     * getPlateRankingSuccess or getPlateRankingFail.
     */
    private fun requestData() {
        presenter?.apply {
            getPlateRanking(packageCode)
        }
    }

    /**
     * The header is always item 0, followed by the entries sorted by
     * NumberUtil.parseDouble(percent). For example, percents "1.5", "-2" and "3" give 3, 1.5, -2
     * when descending. Ties keep the server order because the sort is stable.
     */
    private fun updateData() {
        list?.apply {
            dataItems.clear()
            dataItems.add(SectorHeaderData(order))
            if (order == ORDER_DESC) {
                sortedByDescending { NumberUtil.parseDouble(it.percent) }.forEach {
                    dataItems.add(SectorData(it, market))
                }
            } else {
                sortedBy { NumberUtil.parseDouble(it.percent) }.forEach {
                    dataItems.add(SectorData(it, market))
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Caches the list before rebuilding so later order toggles can reuse it. finishRefresh runs on
     * both success and failure so the refresh spinner never stays on.
     */
    override fun getPlateRankingSuccess(list: List<PlateRankingItem>) {
        this.list = list
        updateData()
        refresh_layout_sector.finishRefresh()
    }

    /**
     * Earlier items stay on screen, and only a toast reports the error.
     */
    override fun getPlateRankingFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_sector.finishRefresh()
    }

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }
}
