/*
 * Lets the user choose which main-chart and sub-chart indicators are kept as frequently used. Each
 * time the screen resumes, it copies the current selections from ChartIndex into two editable
 * lists. It then rebuilds one flat list: a main-chart header, every main indicator, a sub-chart
 * header, then every sub indicator, each marked by whether its list contains it. Toggling a row
 * edits the matching list and redraws only that row. Pausing writes both lists back to ChartIndex.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import base.stock.chart.utils.IndexType
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FrequentlyIndicatorAddHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FrequentlyIndicatorAddHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FrequentlyIndicatorAddItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FrequentlyIndicatorAddItemViewBinder
import com.quaroza.tigertradeintl.widget.quote.ChartIndex
import kotlinx.android.synthetic.main.activity_frequently_indicator_add.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class FrequentlyIndicatorAddActivity : BaseInjectActivity<IPresenter>() {

    /**
     * 主图指标/副图指标缓存
     */
    private lateinit var mainIndex: MutableList<IndexType>
    /**
     * Like mainIndex, this is only set in onResume, so the toggle callback depends on onResume
     * having run first.
     */
    private lateinit var subIndex: MutableList<IndexType>

    /**
     * The adapter holds this same list, so clearing and refilling it followed by a notify call
     * refreshes the screen.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_frequently_indicator_add)
        iv_frequently_indicator_add_back.setOnClickListener { finish() }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(FrequentlyIndicatorAddHeaderData::class.java, FrequentlyIndicatorAddHeaderViewBinder())
        // The callback receives the indicator type, whether the row is being added, and the row's
        // adapter position, which indexes dataItems directly.
        adapter.register(FrequentlyIndicatorAddItemData::class.java, FrequentlyIndicatorAddItemViewBinder { type, add, position ->
            val itemData = dataItems[position] as FrequentlyIndicatorAddItemData
            // The indicator type decides which list to edit, not the row's position under a
            // header.
            if (ChartIndex.isMain(type)) {
                // 主图
                if (add) {
                    mainIndex.add(type)
                } else if (mainIndex.size > 1) {
                    mainIndex.remove(type)
                }
                // The row's flag is read back from the list rather than taken from add. For
                // example, unchecking the only main indicator removes nothing, so the row stays
                // marked.
                itemData.isAdd = mainIndex.contains(type)
            } else {
                // 副图
                if (add) {
                    subIndex.add(type)
                } else if (subIndex.size > 1) {
                    subIndex.remove(type)
                }
                itemData.isAdd = subIndex.contains(type)
            }
            // Only this row is rebound; the change animation is turned off below so the rebind
            // does not crossfade.
            adapter.notifyItemChanged(position)
        })
        rv_frequently_indicator_add.layoutManager = LinearLayoutManager(this)
        rv_frequently_indicator_add.adapter = adapter
        (rv_frequently_indicator_add.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initVariables() {}

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made to ChartIndex while this screen was in
        // the background.
        mainIndex = ChartIndex.getMainChartIndex().map { it.indexType }.toMutableList()
        subIndex = ChartIndex.getSubChartIndex().map { it.indexType }.toMutableList()
        dataItems.clear()
        dataItems.add(FrequentlyIndicatorAddHeaderData(getCompatString(R.string.advanced_market_main_chart)))
        ChartIndex.getAllMainChartIndex().forEach { dataItems.add(FrequentlyIndicatorAddItemData(it.indexType, ChartIndex.getIndexFullName(it.indexType), mainIndex.contains(it.indexType))) }
        dataItems.add(FrequentlyIndicatorAddHeaderData(getCompatString(R.string.advanced_market_sub_chart)))
        ChartIndex.getAllSubChartIndex().forEach { dataItems.add(FrequentlyIndicatorAddItemData(it.indexType, ChartIndex.getIndexFullName(it.indexType), subIndex.contains(it.indexType))) }
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Saving on pause stores the edits whenever the screen leaves the foreground, including on
        // back-press.
        ChartIndex.updateMainChartIndex(mainIndex)
        ChartIndex.updateSubChartIndex(subIndex)
    }
}
