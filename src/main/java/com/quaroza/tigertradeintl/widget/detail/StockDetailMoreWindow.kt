/*
 * A dropdown popup for a stock detail screen that offers refresh, interface settings, an optional
 * per-stock profit-and-loss entry and add-to-watchlist. The init block inflates the layout, sets
 * the size, background and touch flags, and then initUI wires each row. Every row click sends one
 * companion constant to the listener and then dismisses the popup. The listener is read at click
 * time, so it can be assigned after construction; while it is null, a click only closes the popup.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.dp2px

class StockDetailMoreWindow(val context: Context, val symbol: String) : PopupWindow(context) {

    var listener: OnStockDetailMoreWindowListener? = null

    init {
        val view = View.inflate(context, R.layout.layout_stock_detail_more_window, null)
        this.animationStyle = R.style.pop_stock_detail_more
        this.contentView = view
        // dp2px turns 150dp into pixels, so the width is fixed while the height follows the number
        // of visible rows.
        this.width = dp2px(150f)
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 透明背景
        this.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        this.isFocusable = true
        this.isTouchable = true
        // Returning false for every event leaves each touch to the popup's normal handling.
        this.setTouchInterceptor { v, event -> false }
        initUI(view)
    }

    private fun initUI(view: View) {
        // 刷新
        view.findViewById<View>(R.id.tv_stock_detail_more_refresh).setOnClickListener {
            listener?.clickFunction(FUNCTION_REFRESH)
            dismiss()
        }
        // 界面设置
        view.findViewById<View>(R.id.tv_stock_detail_more_ui_setting).setOnClickListener {
            listener?.clickFunction(FUNCTION_UI_SETTING)
            dismiss()
        }
        // 美股个股盈亏
        val tvStockPnL = view.findViewById<View>(R.id.tv_stock_detail_more_stock_pnl)
        val line = view.findViewById<View>(R.id.divider_stock_detail_more_stock_pnl)

        val region = Region.getRegionBySymbol(symbol)
        // The P&L row and its divider appear only when all three checks pass. For example, a US
        // symbol in contest mode hides both views, and its click listener is never attached.
        if (AuthModel.isDeposit() && region == Region.US && !PaperAccountModel.isContestMode) {
            tvStockPnL.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            tvStockPnL.setOnClickListener {
                listener?.clickFunction(FUNCTION_STOCK_PNL)
                dismiss()
            }
        } else {
            tvStockPnL.visibility = View.GONE
            line.visibility = View.GONE
        }

        // 添加到自选
        view.findViewById<View>(R.id.tv_stock_detail_more_watchlist).setOnClickListener {
            listener?.clickFunction(FUNCTION_WATCHLIST)
            dismiss()
        }
    }

    /**
     * clickFunction receives one of the FUNCTION_* constants below.
     */
    interface OnStockDetailMoreWindowListener {
        fun clickFunction(function: Int)
    }

    companion object {
        const val FUNCTION_REFRESH = 0
        const val FUNCTION_UI_SETTING = 1
        const val FUNCTION_STOCK_PNL = 2
        const val FUNCTION_WATCHLIST = 3
    }

}
