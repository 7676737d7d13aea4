/*
 * Shows a bottom sheet with a non-cyclic wheel of five chart styles, each pairing a label with an
 * icon, and reports the user's choice through callback when OK is tapped. The wheel is built in
 * onCreateView and starts at position, so position must be set before the view is created. While
 * the user scrolls, the changing listener keeps position equal to the wheel index. The OK handler
 * then turns that index into a different numeric code for callback and dismisses the sheet.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import antistatic.spinnerwheel.WheelVerticalView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

class AdvancedMarketChartTypeWindow : BottomSheetDialogFragment() {

    /**
     * Parallel to arrayImg: entry i of each array describes wheel row i, so both must keep the
     * same length and order.
     */
    private lateinit var arrayText: Array<String>
    private lateinit var arrayImg: Array<Int>
    private lateinit var wheel: WheelVerticalView

    var position = 0
    var callback: ((Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_advanced_market_chart_type, container, false)
        wheel = view.findViewById(R.id.wheel_advanced_market_chart_type)

        view.findViewById<TextView>(R.id.tv_advanced_market_chart_type_ok).setOnClickListener {
            // Maps the wheel position to the chart type value passed to the callback
            callback?.invoke(
                when (position) {
                    // Index 2 (the third row) sends 4, and indexes 3 and 4 send 1 and 2, so the
                    // codes do not follow wheel order. Any reordering of arrayText or arrayImg
                    // must be mirrored here.
                    0 -> 0
                    1 -> 3
                    2 -> 4
                    3 -> 1
                    4 -> 2
                    else -> 0
                }
            )
            dismiss()
        }

        initWheel()
        return view
    }

    private fun initWheel() {
        arrayText = arrayOf(
            getCompatString(R.string.advanced_market_area),
            getCompatString(R.string.advanced_market_line),
            getCompatString(R.string.advanced_market_candles),
            getCompatString(R.string.advanced_market_hollow_candles),
            getCompatString(R.string.advanced_market_bars)
        )
        arrayImg = arrayOf(
            R.mipmap.ic_detail_chart_mountain,
            R.mipmap.ic_detail_chart_line,
            R.mipmap.ic_detail_chart_candle,
            R.mipmap.ic_detail_chart_hollow,
            R.mipmap.ic_detail_chart_bar
        )
        // Five visible items matches the five entries, so the whole list fits without scrolling
        // past an end.
        wheel.visibleItems = 5
        wheel.isCyclic = false
        wheel.viewAdapter = getAdapter()
        // The initial index is set before the listener is registered, so it does not pass through
        // the listener.
        wheel.currentItem = position
        wheel.addChangingListener { _, _, newValue ->
            position = newValue
        }
    }

    private fun getAdapter(): CustomArrayWheelAdapter {
        return CustomArrayWheelAdapter(context!!, arrayText, arrayImg).apply {
            setItemResource(R.layout.list_item_advanced_market_window)
            setItemTextResource(R.id.tv_item_advanced_market_window)
            setTextColor(getCompatColor(R.color.base_main_text))
            setTextSize(18)
            setTextTypeface(FontUtil.regularTypeface)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be applied in onCreate, before the dialog is built, or the bottom sheet
        // ignores it.
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

}
