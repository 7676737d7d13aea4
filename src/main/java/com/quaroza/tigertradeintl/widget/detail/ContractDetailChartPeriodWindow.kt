/*
 * Shows a popup with four chart periods: one year, year to date, five years and all. Tapping one
 * passes its ChartPeriod to the callback and then closes the popup. The constructor inflates the
 * layout and configures the window. It then calls initUI, which applies the text color to every
 * option, wires the clicks and sets whether the one-year option is visible.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import base.stock.chart.data.ChartPeriod
import com.quaroza.tigertradeintl.R

class ContractDetailChartPeriodWindow(
    val context: Context,
    val textColor: Int,
    val showOneYear: Boolean,
    val callback: (chartPeriod: ChartPeriod) -> Unit
) : PopupWindow(context) {
    init {
        val contentView = View.inflate(
            context, R.layout.layout_contract_detail_chart_period_window, null
        )
        setContentView(contentView)
        // The color has alpha zero, so the window background is fully transparent and only the
        // inflated layout shows.
        setBackgroundDrawable(ColorDrawable(0x00ffffff))

        // The popup is focusable and touchable so that its options receive input, and the
        // interceptor below returns false so every touch goes through normal dispatch.
        setFocusable(true);
        setTouchable(true);
        setTouchInterceptor { _, _ -> false }

        initUI(contentView)
    }

    private fun initUI(contentView: View) {
        // This view is kept in a variable because initUI switches its visibility at the end.
        val oneYearTextView = contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_one_year).apply {
            setTextColor(textColor)
        }
        val oneYearTopDivider = contentView.findViewById<View>(R.id.vi_contract_detail_chart_combo_one_year_top_divider)
        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_ytd).apply {
            setTextColor(textColor)
        }
        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_five_year).apply {
            setTextColor(textColor)
        }
        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_all).apply {
            setTextColor(textColor)
        }

        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_one_year)
            .setOnClickListener {
                // Each option reports its period before dismissing, so the callback runs while the
                // popup is still showing.
                callback(ChartPeriod.simpleOneYear)
                dismiss()
            }

        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_ytd)
            .setOnClickListener {
                callback(ChartPeriod.simpleYTD)
                dismiss()
            }

        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_five_year)
            .setOnClickListener {
                callback(ChartPeriod.simpleFiveYear)
                dismiss()
            }

        contentView.findViewById<TextView>(R.id.tv_contract_detail_chart_combo_more_all)
            .setOnClickListener {
                callback(ChartPeriod.simpleAll)
                dismiss()
            }

        // GONE, unlike INVISIBLE, removes both the one-year option and its divider from the
        // layout, so the remaining options close up.
        if (showOneYear) {
            oneYearTextView.visibility = View.VISIBLE
            oneYearTopDivider.visibility = View.VISIBLE
        } else {
            oneYearTextView.visibility = View.GONE
            oneYearTopDivider.visibility = View.GONE
        }
    }
}
