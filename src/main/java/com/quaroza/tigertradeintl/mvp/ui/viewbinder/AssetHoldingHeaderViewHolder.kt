/*
 * Holds direct references to the views of one asset-holding header row. Each view is looked up by
 * id once, when the holder is built, so binding code can set it without calling findViewById
 * again. The views form a total title/value pair, a left, middle and right title/value strip, four
 * layout rows, and a card with a divider and an icon. Nothing here sets text, colors or listeners;
 * all of that is left to whatever binds the holder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AssetHoldingHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivEye: ImageView = view.findViewById(R.id.iv_header_asset_holding_eye)

    val tvTotalTitle: TextView = view.findViewById(R.id.tv_header_asset_holding_total_title)
    val tvTotalValue: TextView = view.findViewById(R.id.tv_header_asset_holding_total_value)


    /**
     * Wraps the left title/value pair, and having its own reference lets callers change that group
     * as one unit.
     */
    val llLeft: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_left)
    val tvLeftTitle: TextView = view.findViewById(R.id.tv_header_asset_holding_left_title)
    val tvLeftValue: TextView = view.findViewById(R.id.tv_header_asset_holding_left_value)
    val tvMidTitle: TextView = view.findViewById(R.id.tv_header_asset_holding_mid_title)
    val tvMidValue: TextView = view.findViewById(R.id.tv_header_asset_holding_mid_value)
    val tvRightTitle: TextView = view.findViewById(R.id.tv_header_asset_holding_right_title)
    val tvRightValue: TextView = view.findViewById(R.id.tv_header_asset_holding_right_value)

    val llOrder: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_order)
    val llAnalysis: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_analysis)
    val llDeposit: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_deposit)
    val llMore: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_more)

    val llCard: LinearLayout = view.findViewById(R.id.ll_header_asset_holding_card)
    val divider: View = view.findViewById(R.id.view_header_asset_holding_divider)
    val ivAttention: ImageView = view.findViewById(R.id.iv_header_asset_holding_attention)
}
