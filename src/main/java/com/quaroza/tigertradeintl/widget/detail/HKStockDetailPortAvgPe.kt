/*
 * Renders a Hong Kong index average P/E panel with two switchable sub-panels: a line chart of P/E
 * change and a donut pie of the above and below ratios. updateAvgPe has to run once to wire the
 * tab switcher and the tip dialog and to show the change panel. setData then fills both panels
 * from one response item. The selected tab is kept in currentHKIndexAvgPeType, which the tab
 * callback updates before re-running the visibility toggle.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.layout_hk_stock_detail_port_avg_pe.view.*
import java.util.Locale

class HKStockDetailPortAvgPe @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Tab positions 0 and 1 follow the order of the two titles passed to initTabs, so
         * reordering those titles means swapping these values.
         */
        private const val HK_INDEX_AVG_PE_CHANGE = 0
        private const val HK_INDEX_AVG_PE_RATIO = 1
    }

    /**
     * Selected tab, which is reset to the change tab each time updateAvgPe runs.
     */
    private var currentHKIndexAvgPeType = HK_INDEX_AVG_PE_CHANGE

    init {
        inflate(context, R.layout.layout_hk_stock_detail_port_avg_pe, this)
    }

    /**
     * Builds the visibility toggle as a lambda and sets up the listeners inside apply, where this
     * is that lambda. The trailing () then invokes the lambda, so the initial panel is shown.
     * Calling this again re-registers both listeners and returns to the change tab.
     */
    fun updateAvgPe(){

        // Shows the panel matching the selected tab; set up the tabs first, then apply the initial state
        {
            when (currentHKIndexAvgPeType) {
                HK_INDEX_AVG_PE_CHANGE -> {
                    ll_hk_stock_detail_port_avg_pe_chg.visibility = View.VISIBLE
                    ll_hk_stock_detail_port_avg_pe_ratio.visibility = View.GONE
                }
                HK_INDEX_AVG_PE_RATIO -> {
                    ll_hk_stock_detail_port_avg_pe_chg.visibility = View.GONE
                    ll_hk_stock_detail_port_avg_pe_ratio.visibility = View.VISIBLE
                }
            }
        }.apply {
            currentHKIndexAvgPeType = HK_INDEX_AVG_PE_CHANGE
            tablayout_hk_stock_detail_port_avg_pe_tab.initTabs(arrayListOf(getCompatString(R.string.detail_hk_index_analysis_avg_pe_change),getCompatString(R.string.detail_hk_index_analysis_avg_pe_ratio))){
                // Reselecting the current tab does nothing. Otherwise the type is stored before
                // the toggle runs, because the toggle reads it.
                if (currentHKIndexAvgPeType!=it){
                    currentHKIndexAvgPeType = it
                    // Here this is the toggle lambda from the enclosing apply, not the view, so
                    // this call only switches panel visibility.
                    this()
                }
            }
            tv_hk_stock_detail_port_avg_pe.setOnClickListener {
                BaseExplainDialog(context).apply {
                    setContent(getCompatString(R.string.detail_hk_index_analysis_avg_pe_tip))
                    setBtnText(getCompatString(R.string.me_ok))
                    setShowTitle(false)
                    show()
                }
            }

        }()

    }

    fun setData(data: HKMarketIndexPerateResponse.HKIndexAvgPeItems){

        // Colors are applied by position, so labels[i] colors values[i]. No slice spacing and
        // outside value labels keep the donut ring unbroken.
        val getDataSets = { labels: MutableList<Int>, values: MutableList<PieEntry> ->
            PieData(PieDataSet(values, "").apply {
                setColors(labels)
                sliceSpace = 0f
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                setValueTextSize(14f)
                valueTypeface = FontUtil.getRegularTypeface()
                // Uses percent mode (set below), so each value arrives as a share of the total and
                // gets a percent sign appended.
                valueFormatter = IValueFormatter { value, _, _, _ ->
                    NumberUtil.formatNumber(value.toDouble()) + "%"
                }
                valueLineColor = getCompatColor(R.color.base_main_text)
                valueTextColor = getCompatColor(R.color.base_main_text)
            })
        }

        line_hk_stock_detail_port_avg_pe.showData(data.items)

        tv_hk_stock_detail_port_avg_pe_chg_legend2.text = String.format(getCompatString(R.string.detail_hk_index_analysis_avg_pe_index), getIndexName(data.symbol))
        tv_hk_stock_detail_port_avg_pe_ratio_above.text = String.format(getCompatString(R.string.detail_hk_index_analysis_avg_pe_above), data.gt)
        tv_hk_stock_detail_port_avg_pe_ratio_below.text = String.format(getCompatString(R.string.detail_hk_index_analysis_avg_pe_below), data.lt)

        val labels = mutableListOf<Int>()
        val values = mutableListOf<PieEntry>()
        // Index 0 is above-average and positive-colored, index 1 is below-average and
        // negative-colored. Each color is added next to its entry to keep the pairs aligned.
        labels.add(getCompatColor(R.color.detail_analysis_bar_line_positive))
        values.add(PieEntry(data.aboveRatio, 0))
        labels.add(getCompatColor(R.color.detail_analysis_bar_line_negative))
        values.add(PieEntry(data.belowRatio, 1))
        pie_hk_stock_detail_port_avg_pe_ratio.data = getDataSets(labels,values)

        pie_hk_stock_detail_port_avg_pe_ratio.apply {
            setDrawCenterText(true)
            // Three lines: index name, label, and the average P/E rate. With an unknown symbol the
            // first line is empty.
            centerText = getIndexName(data.symbol)+"\n"+getCompatString(R.string.detail_hk_index_analysis_avg_pe)+"\n"+data.avgPeRate
            setCenterTextSize(12f)
            setCenterTextColor(getCompatColor(R.color.base_main_text))
            setCenterTextTypeface(FontUtil.getRegularTypeface())
            description.isEnabled = false
            setTransparentCircleRadius(65f)
            legend.isEnabled = false
            isRotationEnabled = false
            isDrawHoleEnabled = true
            holeRadius = 65f
            setHoleColor(Color.TRANSPARENT)
            extraTopOffset = 10f
            extraBottomOffset = 10f
            // Clears any leftover highlight from earlier data.
            highlightValues(null)
            setBackgroundColor(Color.TRANSPARENT)
            // Consume all touches so the chart stays static
            setOnTouchListener { _, _ -> true }
            setNoDataText(getCompatString(R.string.detail_chart_no_data))
            setNoDataTextColor(getCompatColor(R.color.base_main_text))
            // The chart converts entries to shares of their sum, so aboveRatio 3 and belowRatio 7
            // display as 30% and 70%, the same as 0.3 and 0.7.
            setUsePercentValues(true)
            setDrawSliceText(false)
            // Redraws so the new data and settings take effect immediately.
            invalidate()
        }
    }

    /**
     * Maps the symbol to a display name for the app locale. Any symbol other than the three listed
     * yields an empty string.
     */
    private fun getIndexName(symbol:String) = when(LanguageUtil.getSetLocale()){
        Locale.SIMPLIFIED_CHINESE -> {
            when(symbol){
                "HSI" -> "恒生指数"
                "HSCEI" -> "国企指数"
                "HSCCI" -> "红筹指数"
                else -> ""
            }
        }
        // Locale equality is exact, so a locale such as en_US falls to the else branch, which
        // yields the same English names.
        Locale.ENGLISH -> {
            when(symbol){
                "HSI" -> "Hang Seng Index"
                "HSCEI" -> "HSCEI Index"
                "HSCCI" -> "HSCCI Index"
                else -> ""
            }
        }
        else -> {
            when(symbol){
                "HSI" -> "Hang Seng Index"
                "HSCEI" -> "HSCEI Index"
                "HSCCI" -> "HSCCI Index"
                else -> ""
            }
        }
    }
}
