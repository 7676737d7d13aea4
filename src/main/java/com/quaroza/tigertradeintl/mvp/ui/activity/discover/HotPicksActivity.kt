/*
 * Shows hot-pick stock groups fetched through HotPicksPresenter, each as a header row followed by
 * its item rows. The fetch runs on every resume and on pull-to-refresh. The presenter answers
 * through getHotPicksSuccess, which rebuilds dataItems from scratch, or through getHotPicksFail,
 * which keeps the old rows. Both answers end the refresh indicator.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.HotPicksContract
import com.quaroza.tigertradeintl.mvp.presenter.HotPicksPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HotPicksItemViewBinder
import kotlinx.android.synthetic.main.activity_hot_picks.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @描述: 热门自选界面
 */
class HotPicksActivity : BaseInjectActivity<HotPicksPresenter>(), HotPicksContract.View {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * This list is shared with the adapter by reference and holds header and item rows interleaved
     * by group.
     */
    private val dataItems = Items()


    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hot_picks)
        initUI()
    }

    override fun loadDataOnResume() {
        // Because the fetch sits here, the list is reloaded each time the screen returns to the
        // foreground, not only on first open.
        presenter?.getHotPicks()
    }

    private fun initUI() {
        iv_hot_picks_back.setOnClickListener {
            finish()
        }
        refresh_layout_hot_picks.setOnRefreshListener {
            presenter?.getHotPicks()
        }
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
        }
        adapter.register(HotPicksHeaderData::class.java, HotPicksHeaderViewBinder())
        adapter.register(HotPicksItemData::class.java, HotPicksItemViewBinder())
        rv_hot_picks.layoutManager = LinearLayoutManager(this)
        rv_hot_picks.adapter = adapter
        (rv_hot_picks.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun getHotPicksSuccess(symbols: List<String>, list: List<HotPicks>) {
        // A row counts as selected only if its symbol string appears exactly in symbols.
        val isSymbolSelected: ((String) -> Boolean) = { symbol: String ->
            symbols.contains(symbol)
        }
        // Clearing first means a refresh replaces the rows instead of appending to them.
        dataItems.clear()
        // Groups with the id watchlistTop are dropped. For example, groups watchlistTop and A,
        // where A has two rows, yield header A plus two item rows.
        for (hotPicks in list.filter { hotPicks -> hotPicks.id != "watchlistTop" }) {
            dataItems.add(HotPicksHeaderData(hotPicks))
            for (hotPicksItem in hotPicks.data) {
                // Each row carries the raw row object, its group's keys, and a flag from the row's
                // symbol field read as a string.
                dataItems.add(HotPicksItemData(hotPicksItem, hotPicks.keys, isSymbolSelected(hotPicksItem["symbol"].asString)))
            }
        }
        adapter.notifyDataSetChanged()
        // finishRefresh is called on both success and failure, so the spinner stops whichever way
        // the fetch ends.
        refresh_layout_hot_picks.finishRefresh()
    }

    override fun getHotPicksFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_hot_picks.finishRefresh()
    }
}
