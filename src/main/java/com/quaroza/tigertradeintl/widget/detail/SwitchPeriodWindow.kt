/*
 * Shows a narrow popup listing five minute-based chart periods and reports the one the user taps.
 * The constructor inflates the layout, sizes the window and then calls initUI, which binds the
 * five text views, attaches click handlers and colours the entry that matches the period passed
 * in. A tap hands the chosen ChartPeriod to the listener, if one is set, and then dismisses the
 * window. The highlighted entry is fixed at construction, so showing a different current period
 * needs a new instance.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import base.stock.chart.data.ChartPeriod
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor

/**
 * period only decides which entry is drawn in the selected colour. It is read once while the
 * window is built and is not updated when the user picks another entry.
 */
class SwitchPeriodWindow(val context: Context, val period: ChartPeriod) : PopupWindow(context) {

    /**
     * The host implements this callback to learn which period was tapped. It is called before the
     * window dismisses itself.
     */
    interface OnSwitchPeriodWindowListener {
        fun switchPeriod(period: ChartPeriod)
    }

    /**
     * The click handlers read this when a tap happens, not at construction, so it may be assigned
     * after the window is created. While it is null, a tap only dismisses the window.
     */
    var listener: OnSwitchPeriodWindowListener? = null

    /**
     * These five views are bound in initUI, which runs from init, so they are set before any click
     * handler or colour code uses them.
     */
    private lateinit var tvOneMinute: TextView
    private lateinit var tvFiveMinute: TextView
    private lateinit var tvFifteenMinute: TextView
    private lateinit var tvThirtyMinute: TextView
    private lateinit var tvSixtyMinute: TextView

    init {
        val view = View.inflate(context, R.layout.layout_switch_period_window, null)
        contentView = view
        // Width is fixed at 58 dp converted to pixels, while the height wraps the layout so all
        // five rows show.
        width = dp2px(58f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The integer has a zero alpha byte, so this background draws fully transparent and the
        // popup's look comes from the inflated layout.
        setBackgroundDrawable(ColorDrawable(0xFFFFFF))
        isFocusable = true
        isTouchable = true
        setTouchInterceptor { v, event ->
            // Never consumes touches; they are handled normally
            false
        }
        // initUI must follow the contentView assignment because it looks up the rows inside this
        // inflated view.
        initUI(view)
    }

    private fun initUI(view: View) {
        tvOneMinute = view.findViewById(R.id.tv_switch_period_window_one_minute)
        tvFiveMinute = view.findViewById(R.id.tv_switch_period_window_five_minute)
        tvFifteenMinute = view.findViewById(R.id.tv_switch_period_window_fifteen_minute)
        tvThirtyMinute = view.findViewById(R.id.tv_switch_period_window_thirty_minute)
        tvSixtyMinute = view.findViewById(R.id.tv_switch_period_window_sixty_minute)

        // Each handler notifies the listener first and dismisses second, so the listener sees the
        // new period before any dismiss callback runs.
        tvOneMinute.setOnClickListener {
            listener?.switchPeriod(ChartPeriod.oneMinute)
            dismiss()
        }

        tvFiveMinute.setOnClickListener {
            listener?.switchPeriod(ChartPeriod.fiveMinutes)
            dismiss()
        }

        tvFifteenMinute.setOnClickListener {
            listener?.switchPeriod(ChartPeriod.fifteenMinutes)
            dismiss()
        }

        tvThirtyMinute.setOnClickListener {
            listener?.switchPeriod(ChartPeriod.thirtyMinutes)
            dismiss()
        }

        tvSixtyMinute.setOnClickListener {
            listener?.switchPeriod(ChartPeriod.sixtyMinutes)
            dismiss()
        }

        // Exactly one row gets the selected colour and the other four get the normal one. For
        // example, fifteenMinutes marks only the third row as selected. Any period other than
        // these five falls to the else branch, which leaves all five rows in the normal colour.
        when (period) {
            ChartPeriod.oneMinute -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_select_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
            }
            ChartPeriod.fiveMinutes -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_select_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
            }
            ChartPeriod.fifteenMinutes -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_select_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
            }
            ChartPeriod.thirtyMinutes -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_select_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
            }
            ChartPeriod.sixtyMinutes -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_select_text))
            }
            else -> {
                tvOneMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFiveMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvFifteenMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvThirtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
                tvSixtyMinute.setTextColor(getCompatColor(R.color.detail_switch_period_window_normal_text))
            }
        }
    }
}
