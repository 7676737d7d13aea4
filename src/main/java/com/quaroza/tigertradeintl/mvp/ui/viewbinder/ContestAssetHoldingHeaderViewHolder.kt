/*
 * Caches the header row's text views and link containers, looked up by id once when the holder is
 * created, so that ContestAssetHoldingHeaderViewBinder can set texts and click listeners on each
 * bind without repeated lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ContestAssetHoldingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTotalTitle: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_total_title)
    val tvTotalValue: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_total_value)
    val tvLeftTitle: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_left_title)
    val tvLeftValue: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_left_value)
    /**
     * The binder never writes tvMidTitle, so its text comes only from the layout.
     */
    val tvMidTitle: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_mid_title)
    val tvMidValue: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_mid_value)
    val tvRightTitle: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_right_title)
    val tvRightValue: TextView = itemView.findViewById(R.id.tv_header_contest_asset_holding_right_value)
    /**
     * llOrder, llAnalysis and llRankings get click listeners on every bind.
     */
    val llOrder: LinearLayout = itemView.findViewById(R.id.ll_header_contest_asset_holding_order)
    val llAnalysis: LinearLayout = itemView.findViewById(R.id.ll_header_contest_asset_holding_analysis)
    val llRankings: LinearLayout = itemView.findViewById(R.id.ll_header_contest_asset_holding_rankings)
}
