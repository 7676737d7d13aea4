/*
 * Shows the values of a highlighted chart point as label/value rows, in one of two layouts. When
 * isMountain is true it fills four rows with price, volume, change and change ratio and hides the
 * fifth and sixth cells. Otherwise it shows six rows: open, close, high, low, change ratio and
 * volume. Values come from a map keyed by strings such as CLOSE or VOLUME, each holding display
 * text and an optional color. The two public entry points settle the layout flag, plus a vertical
 * offset for the first, and then delegate to the shared updateData.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import base.stock.chart.data.ChartPeriod
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import java.util.LinkedHashMap

class AdvancedMarketHighlightView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here. This one inflates the layout with this view as root,
     * so the child views that updateData finds are direct descendants.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.layout_advanced_market_highlight_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Consumes clicks so they do not reach the views underneath
        setOnClickListener {

        }
    }

    /**
     * On the quote detail screens the panel overlays the chart, offsetY pixels below the top.
     */
    fun updateData(offsetY: Int, isMountain: Boolean, highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
        // translationY moves the panel visually without a new layout pass. For example, offsetY
        // 120 draws it 120 pixels lower than its laid-out position.
        translationY = offsetY.toFloat()
        updateData(isMountain, highlightInfoTexts)
    }

    /**
     * Option charts draw every period but dayK as a time-sharing chart; dayK follows the chart
     * type.
     */
    fun updateOptionData(period: ChartPeriod, isMountain: Boolean, highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
        // For example, dayK with isMountain false gives false and the six-row layout. Any other
        // period gives true and the four-row layout, whatever isMountain says.
        updateData(period != ChartPeriod.dayK || isMountain, highlightInfoTexts)
    }

    /**
     * Every call rewrites all visible labels because the same views serve both layouts, and the
     * previous call may have used the other one.
     */
    fun updateData(isMountain: Boolean, highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
        // Null or empty text shows the placeholder string. The color is only set when present, so
        // a row without one keeps whatever color an earlier call gave it.
        val f = { s: String?, integer: Int?, textView: TextView ->
            if (TextUtils.isEmpty(s)) textView.text = getCompatString(R.string.placehold_two)
            else textView.text = s
            if (integer != null) textView.setTextColor(integer)

        }

        // Rows five and six are set INVISIBLE rather than GONE so they keep their space and the
        // panel height stays the same in both layouts. Their labels and values are left untouched
        // in this branch.
        if (isMountain) {
            findViewById<FrameLayout>(R.id.fl_advanced_market_highlight5)
                .apply {
                    visibility = View.INVISIBLE
                }
            findViewById<FrameLayout>(R.id.fl_advanced_market_highlight6)
                .apply {
                    visibility = View.INVISIBLE
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key1)
                .apply {
                    text = getCompatString(R.string.markets_price)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key2)
                .apply {
                    text = getCompatString(R.string.detail_volume)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key3)
                .apply {
                    text = getCompatString(R.string.contract_detail_price_chg)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key4)
                .apply {
                    text = getCompatString(R.string.detail_change)
                }
            // Row 1 shows the CLOSE entry under the price label. A key missing from the map yields
            // null for both text and color, so the row falls back to the placeholder.
            f.invoke(highlightInfoTexts["CLOSE"]?.first, highlightInfoTexts["CLOSE"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value1))
            f.invoke(highlightInfoTexts["VOLUME"]?.first, highlightInfoTexts["VOLUME"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value2))
            f.invoke(highlightInfoTexts["CHG"]?.first, highlightInfoTexts["CHG"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value3))
            f.invoke(highlightInfoTexts["CHG_RATIO"]?.first, highlightInfoTexts["CHG_RATIO"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value4))
        } else {
            // VISIBLE restores the cells that an earlier four-row call hid.
            findViewById<FrameLayout>(R.id.fl_advanced_market_highlight5)
                .apply {
                    visibility = View.VISIBLE
                }
            findViewById<FrameLayout>(R.id.fl_advanced_market_highlight6)
                .apply {
                    visibility = View.VISIBLE
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key1)
                .apply {
                    text = getCompatString(R.string.detail_open)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key2)
                .apply {
                    text = getCompatString(R.string.detail_close)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key3)
                .apply {
                    text = getCompatString(R.string.detail_high)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key4)
                .apply {
                    text = getCompatString(R.string.detail_low)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key5)
                .apply {
                    text = getCompatString(R.string.detail_change)
                }
            findViewById<TextView>(R.id.tv_advanced_market_highlight_key6)
                .apply {
                    text = getCompatString(R.string.detail_volume)
                }
            f.invoke(highlightInfoTexts["OPEN"]?.first, highlightInfoTexts["OPEN"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value1))
            f.invoke(highlightInfoTexts["CLOSE"]?.first, highlightInfoTexts["CLOSE"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value2))
            f.invoke(highlightInfoTexts["HIGH"]?.first, highlightInfoTexts["HIGH"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value3))
            f.invoke(highlightInfoTexts["LOW"]?.first, highlightInfoTexts["LOW"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value4))
            // Row 5 shows CHG_RATIO and row 6 shows VOLUME, so one map serves both layouts. OPEN,
            // HIGH and LOW are read only in this branch, and CHG only in the four-row branch.
            f.invoke(highlightInfoTexts["CHG_RATIO"]?.first, highlightInfoTexts["CHG_RATIO"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value5))
            f.invoke(highlightInfoTexts["VOLUME"]?.first, highlightInfoTexts["VOLUME"]?.second,
                findViewById(R.id.tv_advanced_market_highlight_value6))
        }
    }
}
