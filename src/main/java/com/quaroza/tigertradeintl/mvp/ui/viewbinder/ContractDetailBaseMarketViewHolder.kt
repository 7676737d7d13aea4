/*
 * Holds the five row views, each looked up by id once when the holder is built, so
 * onBindViewHolder only sets text, colors, visibility and images on them. Each lookup is stored in
 * a non-null type, so the layout must contain all five ids.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ContractDetailBaseMarketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvPrice: TextView = itemView.findViewById(R.id.tv_item_contract_detail_base_market_price)

    val tvChg: TextView = itemView.findViewById(R.id.tv_item_contract_detail_base_market_chg)

    val ivFinancing: ImageView = itemView.findViewById(R.id.iv_item_contract_detail_base_market_financing)

    val ivSplit: ImageView = itemView.findViewById(R.id.iv_item_contract_detail_base_market_split)

    val ivUnShortable: ImageView = itemView.findViewById(R.id.iv_item_contract_detail_base_market_un_shortable)
}
