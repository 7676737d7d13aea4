/*
 * Looks up the header's symbol title, market value and unrealized P&L titles and the market tab
 * once, when the holder is created, so each bind reuses these references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

class AssetHoldingHeaderUSMktViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvSymbol :TextView= itemView.findViewById(R.id.tv_header_asset_holding_us_mkt_symbol)
    val tvPosEquity : TextView = itemView.findViewById(R.id.tv_header_asset_holding_us_pos_equity)
    val tvUnrldPL : TextView = itemView.findViewById(R.id.tv_header_asset_holding_us_unrld_pl)
    val tabLayout :BaseTabLayout = itemView.findViewById(R.id.tablayout_header_asset_holding_tab)
}
