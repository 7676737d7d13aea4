/*
 * Lets the user reorder the chart indicators kept in ChartIndex, which are split into a main chart
 * section and a sub chart section. onResume rebuilds the rows from ChartIndex as a main header,
 * the main indicators, a sub header and the sub indicators. The drop listener moves rows only
 * within their own section, and onPause writes each section's order back to ChartIndex. Because
 * onPause saves before the add screen opens and onResume reloads on return, the new order survives
 * a visit to that screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.stock.chart.utils.IndexType
import com.mobeta.android.dslv.DragSortListView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.listview.MyArrayAdapter
import com.quaroza.tigertradeintl.mvp.ui.openFrequentlyIndicatorAddActivity
import com.quaroza.tigertradeintl.mvp.ui.openIndicatorSettingActivity
import com.quaroza.tigertradeintl.widget.quote.ChartIndex

class FrequentlyIndicatorActivity : BaseInjectActivity<IPresenter>() {

    private lateinit var adapter: ListAdapter

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_frequently_indicator)
        findViewById<ImageView>(R.id.iv_frequently_indicator_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_frequently_indicator_add).setOnClickListener { openFrequentlyIndicatorAddActivity(this) }
        initListView()
    }

    private fun initListView() {
        adapter = ListAdapter(this)
        findViewById<DragSortListView>(R.id.lv_frequently_indicator).dividerHeight = 0
        findViewById<DragSortListView>(R.id.lv_frequently_indicator).adapter = adapter
        findViewById<DragSortListView>(R.id.lv_frequently_indicator).setDropListener { from, to ->
            // Items may only move within their own section, never onto the first header or across the sub chart header
            val bPosition = adapter.list.indexOfFirst { it.isHeader && !it.isMain }
            // With rows [main header, A, B, sub header, C, D], bPosition is 3: moving 1 to 2 or 4
            // to 5 passes, moving 1 to 4 fails the first bracket, and moving 4 to 3 or 3 to 1
            // fails the second, so the sub header stays put and no row crosses it.
            if (from != to && to != 0 && (from > bPosition || to < bPosition) && (to > bPosition || from < bPosition)) {
                val item = adapter.getItem(from) as FrequentlyIndicator
                // Removing and then inserting at the target shifts every row between the two
                // positions by one.
                adapter.remove(item)
                adapter.insert(item, to)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val temp = arrayListOf<FrequentlyIndicator>()
        // Header rows also take an IndexType, but onPause filters headers out, so theirs is never
        // saved.
        temp.add(FrequentlyIndicator(true, true, getCompatString(R.string.advanced_market_main_chart), IndexType.MA))
        ChartIndex.getMainChartIndex().forEach {
            temp.add(FrequentlyIndicator(false, true, getCompatString(R.string.advanced_market_main_chart), it.indexType))
        }
        temp.add(FrequentlyIndicator(true, false, getCompatString(R.string.advanced_market_sub_chart), IndexType.MACD))
        ChartIndex.getSubChartIndex().forEach {
            temp.add(FrequentlyIndicator(false, false, getCompatString(R.string.advanced_market_sub_chart), it.indexType))
        }

        adapter.clear()
        adapter.addAll(temp)
    }

    override fun onPause() {
        super.onPause()
        // Sections are split by isMain rather than by position; this matches the screen because
        // drops never cross the sub header.
        val mainChartIndexTypes = adapter.list.filter { !it.isHeader && it.isMain }.map { it.indexType }
        ChartIndex.updateMainChartIndex(mainChartIndexTypes)
        val subChartIndexTypes = adapter.list.filter { !it.isHeader && !it.isMain }.map { it.indexType }
        ChartIndex.updateSubChartIndex(subChartIndexTypes)
    }

    inner class ListAdapter(context: Context) : MyArrayAdapter<FrequentlyIndicator>(context, 0) {

        /**
         * Header and indicator rows use different layouts, and a fresh view is inflated on every
         * call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position) as FrequentlyIndicator
            val view: View
            if (item.isHeader) {
                view = LayoutInflater.from(context).inflate(R.layout.list_header_frequently_indicator, parent, false)
                view.findViewById<TextView>(R.id.tv_header_frequently_indicator).text = item.headerName
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_frequently_indicator, parent, false)
                val indexNameView = view.findViewById<TextView>(R.id.tv_item_frequently_indicator_index_name)
                val indexFullNameView = view.findViewById<TextView>(R.id.tv_item_frequently_indicator_index_fullname)
                val indexClickArea = view.findViewById<View>(R.id.ll_item_frequently_indicator_index_clickable_area)
                indexNameView.text = item.indexType.name
                indexFullNameView.text = "(${ChartIndex.getIndexFullName(item.indexType)})"
                // Tapping the row area opens the settings screen for that row's IndexType.
                indexClickArea.setOnClickListener { openIndicatorSettingActivity(this@FrequentlyIndicatorActivity, item.indexType) }
            }
            return view
        }
    }

    /**
     * One list row: isHeader picks the layout, isMain marks its section, and headerName is shown
     * only on header rows.
     */
    inner class FrequentlyIndicator(val isHeader: Boolean, val isMain: Boolean, val headerName: String, val indexType: IndexType)

}
