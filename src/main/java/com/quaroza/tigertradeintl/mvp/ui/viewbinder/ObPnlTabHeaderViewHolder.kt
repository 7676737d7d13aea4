/*
 * Caches the header row's views at creation: the tab bar, one date label per tab, and the three
 * column containers that the binder shows one at a time.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

class ObPnlTabHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tab: BaseTabLayout = itemView.findViewById(R.id.tablayout_header_ob_pnl_tab)
    /**
     * The date labels and containers pair up by tab index: stock for 0, option for 1 and dividend
     * for 2, as the binder uses them.
     */
    val tvStockDate: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_tab_stock)
    val tvOptionDate: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_tab_option)
    val tvDividendDate: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_tab_dividend)
    val llStock: LinearLayout = itemView.findViewById(R.id.ll_header_ob_pnl_tab_stock)
    val llOption: LinearLayout = itemView.findViewById(R.id.ll_header_ob_pnl_tab_option)
    val flDividend: FrameLayout = itemView.findViewById(R.id.fl_header_ob_pnl_tab_dividend)
}
