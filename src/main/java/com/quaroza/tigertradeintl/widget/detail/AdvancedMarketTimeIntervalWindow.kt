/*
 * Shows a bottom sheet with a wheel of thirteen chart intervals. The wheel's changing listener
 * keeps the selected row index in position. Only when OK is pressed is that index mapped to a
 * ChartPeriod, passed to callback, and the sheet dismissed. A caller can set position before
 * showing the sheet to preselect a row, because initWheel copies it to the wheel.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import antistatic.spinnerwheel.WheelVerticalView
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter

import base.stock.chart.data.ChartPeriod

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

class AdvancedMarketTimeIntervalWindow : BottomSheetDialogFragment() {

    var callback: ((period: ChartPeriod) -> Unit)? = null

    /**
     * Shared index into arrayText and into the when mapping in the OK handler, from 0 to 12.
     */
    var position: Int = 0
    private lateinit var wheel: WheelVerticalView
    private lateinit var arrayText: Array<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_advanced_market_time_interval, container, false)
        wheel = view.findViewById(R.id.wheel_advanced_market_time_interval)
        view.findViewById<TextView>(R.id.tv_advanced_market_time_interval_ok).setOnClickListener {
            // Indices follow the order of arrayText in initWheel, so both lists must be kept in
            // step; for example, index 7 gives dayK. Any index outside 0..12 falls back to
            // oneMinute.
            val period = when (position) {
                0 -> ChartPeriod.oneMinute
                1 -> ChartPeriod.fiveMinutes
                2 -> ChartPeriod.tenMinutes
                3 -> ChartPeriod.fifteenMinutes
                4 -> ChartPeriod.thirtyMinutes
                5 -> ChartPeriod.sixtyMinutes
                6 -> ChartPeriod.oneHundredMinutes
                7 -> ChartPeriod.dayK
                8 -> ChartPeriod.weekK
                9 -> ChartPeriod.monthK
                10 -> ChartPeriod.quarterK
                11 -> ChartPeriod.sixMonthK
                12 -> ChartPeriod.yearK
                else -> ChartPeriod.oneMinute
            }
            callback?.invoke(period)
            dismiss()
        }
        initWheel()
        return view
    }

    private fun initWheel() {
        // Thirteen labels, addressed by the same index as the when in the OK handler, so
        // reordering one list without the other changes which period is returned.
        arrayText = arrayOf(
                getCompatString(R.string.advanced_market_1m),
                getCompatString(R.string.advanced_market_5m),
                getCompatString(R.string.advanced_market_10m),
                getCompatString(R.string.advanced_market_15m),
                getCompatString(R.string.advanced_market_30m),
                getCompatString(R.string.advanced_market_60m),
                getCompatString(R.string.advanced_market_120m),
                getCompatString(R.string.advanced_market_1d),
                getCompatString(R.string.advanced_market_5d),
                getCompatString(R.string.advanced_market_1month),
                getCompatString(R.string.advanced_market_3month),
                getCompatString(R.string.advanced_market_6month),
                getCompatString(R.string.advanced_market_1y)
        )
        wheel.visibleItems = 5
        wheel.isCyclic = false
        wheel.viewAdapter = getAdapter()
        // Applies the preselected position once the adapter is attached.
        wheel.currentItem = position
        // newValue is the wheel's index as it scrolls, so position follows the row under the
        // selection even before OK is pressed.
        wheel.addChangingListener { _, _, newValue ->
            this.position = newValue
        }
    }

    private fun getAdapter(): ArrayWheelAdapter<String> {
        return ArrayWheelAdapter<String>(context, arrayText).apply {
            itemResource = R.layout.list_item_advanced_market_window
            itemTextResource = R.id.tv_item_advanced_market_window
            setTextColor(getCompatColor(R.color.base_main_text))
            setTextSize(18)
            setTextTypeface(FontUtil.getRegularTypeface())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }
}
