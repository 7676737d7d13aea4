/*
 * Shows a list of hot boards for the board code passed in the launching intent. The presenter
 * fetches data on every resume and on pull-to-refresh, and the result comes back through
 * getHotBoardSuccess or getHotBoardFail. On success, the shared dataItems list is rebuilt as one
 * header row followed by one row per board item, and the adapter is told to redraw. Both callbacks
 * end the refresh spinner.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.HotBoardResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageHotIndustriesContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageHotIndustriesPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHotIndustriesData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHotIndustriesHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHotIndustriesHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHotIndustriesViewBinder

import kotlinx.android.synthetic.main.activity_package_hot_industries.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageHotIndustriesActivity : BaseInjectActivity<PackageHotIndustriesPresenter>(), PackageHotIndustriesContract.View{

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var code: String

    override fun initVariables() {
        // The code is read once here, and every getHotBoard request reuses it.
        code = intent.getStringExtra("code")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_hot_industries)
        initUI()
    }

    private fun initUI(){
        iv_package_hot_industries_back.setOnClickListener {
            finish()
        }

        // Pull-to-refresh sends the same request as a resume. The spinner stops only when one of
        // the two result callbacks runs.
        refresh_layout_package_hot_industries.setOnRefreshListener {
            presenter?.getHotBoard(code)
        }

        // The adapter holds the same Items instance as dataItems. Changes to dataItems show on
        // screen only after a notify call.
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        // Each row class needs a registered binder. Adding an item of an unregistered class to
        // dataItems would fail when that row binds.
        adapter.run {
            register(PackageHotIndustriesHeaderData::class.java, PackageHotIndustriesHeaderViewBinder())
            register(PackageHotIndustriesData::class.java, PackageHotIndustriesViewBinder())
        }

        rv_package_hot_industries.layoutManager = LinearLayoutManager(this)
        rv_package_hot_industries.adapter = adapter
        (rv_package_hot_industries.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Data is requested on each resume, so coming back to this screen reloads the list.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.getHotBoard(code)
    }

    override fun getHotBoardSuccess(hotBoardResponse: HotBoardResponse) {
        tv_package_hot_industries_title.text = hotBoardResponse.titleName
        // The list is cleared before it is rebuilt, so a refresh replaces the old rows instead of
        // adding to them. The header always comes first, even when items is empty.
        dataItems.clear()
        dataItems.add(PackageHotIndustriesHeaderData(hotBoardResponse.headers))
        hotBoardResponse.items.forEach {
            dataItems.add(PackageHotIndustriesData(it))
        }

        adapter.notifyDataSetChanged()
        refresh_layout_package_hot_industries.finishRefresh()
    }

    /**
     * The old rows stay visible after a failure. Only a toast is shown and the spinner stopped.
     */
    override fun getHotBoardFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_package_hot_industries.finishRefresh()
    }
}
