/*
 * Caches the views of the paper-account header: eight TextViews for the total and the three value
 * columns, and four LinearLayouts used as tap targets. Every lookup runs once in init, so
 * PaperAssetHoldingHeaderViewBinder reuses these references on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PaperAssetHoldingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * tvMidTitle is looked up here but never written by PaperAssetHoldingHeaderViewBinder, while
     * the other title and value views are set when an asset is present.
     */
    val tvTotalTitle: TextView
    val tvTotalValue: TextView
    val tvLeftTitle: TextView
    val tvLeftValue: TextView
    val tvMidTitle: TextView
    val tvMidValue: TextView
    val tvRightTitle: TextView
    val tvRightValue: TextView
    /**
     * The binder attaches a click handler to each of these four rows on every bind.
     */
    val llOrder: LinearLayout
    val llAnalysis: LinearLayout
    val llReset: LinearLayout
    val llCard: LinearLayout

    init {
        tvTotalTitle = itemView.findViewById(R.id.tv_header_paper_asset_holding_total_title)
        tvTotalValue = itemView.findViewById(R.id.tv_header_paper_asset_holding_total_value)
        tvLeftTitle = itemView.findViewById(R.id.tv_header_paper_asset_holding_left_title)
        tvLeftValue = itemView.findViewById(R.id.tv_header_paper_asset_holding_left_value)
        tvMidTitle = itemView.findViewById(R.id.tv_header_paper_asset_holding_mid_title)
        tvMidValue = itemView.findViewById(R.id.tv_header_paper_asset_holding_mid_value)
        tvRightTitle = itemView.findViewById(R.id.tv_header_paper_asset_holding_right_title)
        tvRightValue = itemView.findViewById(R.id.tv_header_paper_asset_holding_right_value)
        llOrder = itemView.findViewById(R.id.ll_header_paper_asset_holding_order)
        llAnalysis = itemView.findViewById(R.id.ll_header_paper_asset_holding_analysis)
        llReset = itemView.findViewById(R.id.ll_header_paper_asset_holding_reset)
        llCard = itemView.findViewById(R.id.ll_header_paper_asset_holding_card)
    }
}
