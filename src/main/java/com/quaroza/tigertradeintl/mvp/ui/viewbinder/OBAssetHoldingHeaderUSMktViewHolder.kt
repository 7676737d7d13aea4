/*
 * Finds the header row's three labels once, when the holder is created, so every bind reuses them;
 * a layout missing any of these ids fails here with an exception.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class OBAssetHoldingHeaderUSMktViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvSymbol: TextView = itemView.findViewById(R.id.tv_header_asset_holding_us_mkt_symbol)
    val tvPosEquity: TextView  = itemView.findViewById(R.id.tv_header_asset_holding_us_pos_equity)
    val tvUnrldPL: TextView  = itemView.findViewById(R.id.tv_header_asset_holding_us_unrld_pl)
}
