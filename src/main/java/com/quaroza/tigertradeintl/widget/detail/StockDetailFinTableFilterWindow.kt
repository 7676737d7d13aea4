/*
 * Popup for filtering a financial table by All, Quarterly or Annual. The option matching
 * selectedItem is drawn in the selected color. Tapping any option closes the popup, and the
 * listener hears the chosen type only when it differs from selectedItem.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor

/**
 * selectedItem is compared against the FUNCTION_* constants. Any other value highlights nothing
 * and makes every tap reach the listener.
 */
class StockDetailFinTableFilterWindow(val context: Context, val listener: StockDetailFinTableFilterWindow.OnStockDetailFinTableFilterWindowListener, private val selectedItem: Int) : PopupWindow(context) {

    companion object {
        const val FUNCTION_ALL = 0
        const val FUNCTION_QUARTERLY = 1
        const val FUNCTION_ANNUAL = 2
    }

    /**
     * Receives one of the FUNCTION_* values.
     */
    interface OnStockDetailFinTableFilterWindowListener {
        fun clickType(type: Int)
    }

    init {
        val contentView = View.inflate(context, R.layout.layout_stock_detail_fin_table_filter_window, null)
        setContentView(contentView)
        width = dp2px(100f)
        height = FrameLayout.LayoutParams.WRAP_CONTENT
        // The ARGB value 0xffffff has zero alpha, so the window background is fully transparent.
        setBackgroundDrawable(ColorDrawable(0xffffff))
        isFocusable = true
        isTouchable = true
        // Returning false passes every touch on to the popup's normal handling.
        setTouchInterceptor { _, _ ->
            false
        }
        initUI(contentView)
    }

    private fun initUI(contentView: View) {
        when (selectedItem) {
            FUNCTION_ALL -> {
                contentView.findViewById<TextView>(R.id.tv_detail_fin_table_filter_all).setTextColor(getCompatColor(R.color.detail_fin_table_filter_selected))
            }
            FUNCTION_QUARTERLY -> {
                contentView.findViewById<TextView>(R.id.tv_detail_fin_table_filter_quarterly).setTextColor(getCompatColor(R.color.detail_fin_table_filter_selected))

            }
            FUNCTION_ANNUAL -> {
                contentView.findViewById<TextView>(R.id.tv_detail_fin_table_filter_annual).setTextColor(getCompatColor(R.color.detail_fin_table_filter_selected))
            }
        }
        // The same rule holds for each option: re-tapping the current filter only dismisses the
        // popup.
        contentView.findViewById<View>(R.id.tv_detail_fin_table_filter_all).setOnClickListener {
            if (selectedItem != FUNCTION_ALL) {
                listener.clickType(FUNCTION_ALL)
            }
            dismiss()
        }
        contentView.findViewById<View>(R.id.tv_detail_fin_table_filter_quarterly).setOnClickListener {
            if (selectedItem != FUNCTION_QUARTERLY) {
                listener.clickType(FUNCTION_QUARTERLY)
            }
            dismiss()
        }
        contentView.findViewById<View>(R.id.tv_detail_fin_table_filter_annual).setOnClickListener {
            if (selectedItem != FUNCTION_ANNUAL) {
                listener.clickType(FUNCTION_ANNUAL)
            }
            dismiss()
        }
    }
}
