/*
 * Holds the symbol, name, last price and change views of a sector row, each found by id once per
 * holder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class SectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_sector_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_sector_name)
    val tvLast: TextView = itemView.findViewById(R.id.tv_item_sector_last)
    /**
     * Gets its text and its color again on every bind, from the sign of the percent.
     */
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_sector_chg)
}
