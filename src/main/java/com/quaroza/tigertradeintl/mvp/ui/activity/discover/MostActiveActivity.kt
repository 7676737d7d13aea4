/*
 * Shows most-active stock groups under a fixed top header, with data from MostActivePresenter and
 * the same group header and item rows as the hot-picks screen. Fetching runs on every resume and
 * on pull-to-refresh. getMostActiveSuccess rebuilds dataItems entirely, while getMostActiveFail
 * only shows a toast and keeps the old rows. A settings button opens the most-active settings
 * screen, and because the fetch repeats on resume, the list is reloaded after returning from it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MostActiveContract
import com.quaroza.tigertradeintl.mvp.presenter.MostActivePresenter
import com.quaroza.tigertradeintl.mvp.ui.openMostActiveSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MostActiveHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MostActiveHeaderViewBinder
import kotlinx.android.synthetic.main.activity_most_active.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @描述: 活跃异动界面
 */
class MostActiveActivity : BaseInjectActivity<MostActivePresenter>(), MostActiveContract.View {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * This list is shared with the adapter by reference and holds one MostActiveHeaderData, then a
     * header and item rows for each group.
     */
    private val dataItems = Items()


    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_most_active)
        initUI()
    }

    override fun loadDataOnResume() {
        // Because the fetch runs here, it repeats on every resume, including after coming back
        // from settings.
        presenter?.getMostActive()
    }

    private fun initUI() {
        iv_most_active_back.setOnClickListener {
            finish()
        }
        iv_most_active_setting.setOnClickListener {
            openMostActiveSettingActivity(this)
        }
        refresh_layout_most_active.setOnRefreshListener {
            presenter?.getMostActive()
        }
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
        }
        // All three row types must be registered, because getMostActiveSuccess adds each of them
        // to dataItems.
        adapter.register(MostActiveHeaderData::class.java, MostActiveHeaderViewBinder())
        adapter.register(HotPicksHeaderData::class.java, HotPicksHeaderViewBinder())
        adapter.register(HotPicksItemData::class.java, HotPicksItemViewBinder())
        rv_most_active.layoutManager = LinearLayoutManager(this)
        rv_most_active.adapter = adapter
        (rv_most_active.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun getMostActiveSuccess(symbols: List<String>, list: List<HotPicks>) {
        val isSymbolSelected: ((String) -> Boolean) = { symbol: String ->
            symbols.contains(symbol)
        }
        // Clearing first means each result replaces the previous rows rather than appending to
        // them.
        dataItems.clear()
        // Unlike the hot-picks screen, no group is filtered out and a single top header always
        // comes first. For example, groups with three rows and one row give 1 + 2 + 4 = 7 rows.
        dataItems.add(MostActiveHeaderData())
        for (hotPicks in list) {
            dataItems.add(HotPicksHeaderData(hotPicks))
            for (hotPicksItem in hotPicks.data) {
                // Selection is an exact string match of the row's symbol field against symbols,
                // and each row also keeps its group's keys.
                dataItems.add(HotPicksItemData(hotPicksItem, hotPicks.keys, isSymbolSelected(hotPicksItem["symbol"].asString)))
            }
        }
        adapter.notifyDataSetChanged()
        // Calling this on both success and failure stops the pull-to-refresh spinner once the
        // fetch ends.
        refresh_layout_most_active.finishRefresh()
    }

    override fun getMostActiveFail(msg: String) {
        // On failure the old rows stay on screen, and only the message is shown.
        ToastUtil.showToast(msg)
        refresh_layout_most_active.finishRefresh()
    }
}
