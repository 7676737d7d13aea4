/*
 * Caches the views of one holding row, each looked up by id once at construction, for
 * AssetHoldingItemViewBinder to fill. flBlock is the container whose background that binder sets
 * to the highlight color for options near expiry. The other fields are text cells for symbol,
 * name, position, equity, last price, cost and profit change.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AssetHoldingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvSymbol: TextView = view.findViewById(R.id.tv_item_asset_holding_symbol)
    val tvName: TextView = view.findViewById(R.id.tv_item_asset_holding_name)
    val tvPos: TextView = view.findViewById(R.id.tv_item_asset_holding_pos)
    val tvEquity: TextView = view.findViewById(R.id.tv_item_asset_holding_equity)
    val tvLast: TextView = view.findViewById(R.id.tv_item_asset_holding_last)
    val tvCost: TextView = view.findViewById(R.id.tv_item_asset_holding_cost)
    val tvChange: TextView = view.findViewById(R.id.tv_item_asset_holding_change)
    val tvChangeRatio: TextView = view.findViewById(R.id.tv_item_asset_holding_change_ratio)
    val flBlock: FrameLayout = view.findViewById(R.id.fl_item_asset_holding)
}
