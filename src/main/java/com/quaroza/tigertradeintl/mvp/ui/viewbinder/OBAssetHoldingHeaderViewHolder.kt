/*
 * Holds the header's views, each looked up by id once when the holder is created, so each bind in
 * OBAssetHoldingHeaderViewBinder only sets text, colours and listeners. The fields group into an
 * eye toggle, a total plus left, middle and right title/value pairs, five shortcut rows, and the
 * left block's container and attention icon.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OBAssetHoldingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivEye: ImageView = itemView.findViewById(R.id.iv_header_asset_holding_eye)
    val tvTotalTitle: TextView = itemView.findViewById(R.id.tv_header_asset_holding_total_title)
    val tvTotalValue: TextView = itemView.findViewById(R.id.tv_header_asset_holding_total_value)
    val tvLeftTitle: TextView = itemView.findViewById(R.id.tv_header_asset_holding_left_title)
    val tvLeftValue: TextView = itemView.findViewById(R.id.tv_header_asset_holding_left_value)
    val tvMidTitle: TextView = itemView.findViewById(R.id.tv_header_asset_holding_mid_title)
    val tvMidValue: TextView = itemView.findViewById(R.id.tv_header_asset_holding_mid_value)
    val tvRightTitle: TextView = itemView.findViewById(R.id.tv_header_asset_holding_right_title)
    val tvRightValue: TextView = itemView.findViewById(R.id.tv_header_asset_holding_right_value)

    /**
     * Shortcut rows; the binder gives each one a click listener that opens another screen or the
     * deposit flow.
     */
    val llOrder: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_order)
    val llAnalysis: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_analysis)
    val llDeposit: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_deposit)
    val llMore: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_more)
    val llCard: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_card)


    val divider: View = itemView.findViewById(R.id.view_header_asset_holding_divider)
    val ivAttention: ImageView = itemView.findViewById(R.id.iv_header_asset_holding_attention)
    /**
     * Container of the left title and value; its click target changes with the account type on
     * each bind.
     */
    val llLeft: LinearLayout = itemView.findViewById(R.id.ll_header_asset_holding_left)
}
