/*
 * Caches every view of the theme-investing header, each found by id once per holder.
 * ThemeInvestDetailHeaderViewBinder can then fill them on each bind without repeating the lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ThemeInvestDetailHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvName: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_name)
    /**
     * The three return views get signed percent text and a market color. The price, dividend and
     * expense views further down get text only.
     */
    val tvOneYearRTN: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_one_year_rtn)
    val tvThreeMonthRTN: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_three_month_rtn)
    val tvOneDayRTN: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_one_day_rtn)
    val tvDesc: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_desc)
    /**
     * Show more and Show less work as a pair. The binder keeps at most one of them visible and
     * hides both when no toggle is needed.
     */
    val tvShowMore: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_show_more)
    val tvShowLess: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_show_less)
    /**
     * The tap target that opens the ETF's contract detail.
     */
    val llETF: LinearLayout = itemView.findViewById(R.id.ll_header_theme_invest_detail_etf)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_symbol)
    val tvFullName: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_full_name)
    val tvLatestPrice: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_latest_price)
    val tvDividendYield: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_dividend_yield)
    val tvExpense: TextView = itemView.findViewById(R.id.tv_header_theme_invest_detail_expense)
}
