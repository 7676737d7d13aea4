/*
 * Holds the views of the P&L detail header, each looked up once by id when the holder is built.
 * This means every bind reuses the references instead of searching the tree again. The binder
 * writes text and colour to the TextViews and attaches click listeners to the title LinearLayout
 * and the two FrameLayouts.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ObStockPnlDetailHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_title_symbol)
    val tvLastPrice: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_price)
    val tvChange: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_change)
    val tvCumulative: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_cumulative)
    val tvRealizedPnl: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_realized_pnl)
    val tvRealizedStock: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_realized_stock)
    val tvRealizedOption: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_realized_option)
    val tvUnrealizedPnl: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_unrealized_pnl)
    val tvUnrealizedStock: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_unrealized_stock)
    val tvUnrealizedOption: TextView = itemView.findViewById(R.id.tv_header_ob_pnl_detail_unrealized_option)
    /**
     * The container around the symbol; the binder makes the whole area open the contract detail
     * screen.
     */
    val llTitle: LinearLayout = itemView.findViewById(R.id.ll_header_ob_pnl_detail_symbol)
    /**
     * A wrapper around tvUnrealizedStock that takes the click for the stock dialog, so the tap
     * area covers more than the text. The option wrapper below works the same way.
     */
    val flUnrealizedStock: FrameLayout = itemView.findViewById(R.id.fl_header_ob_pnl_detail_unrealized_stock)
    val flUnrealizedOption: FrameLayout = itemView.findViewById(R.id.fl_header_ob_pnl_detail_unrealized_option)
}
