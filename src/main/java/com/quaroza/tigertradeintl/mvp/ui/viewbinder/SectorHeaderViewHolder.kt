/*
 * Holds the header's change-column view, which shows the sort arrow and takes the order tap.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class SectorHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvChg: TextView = itemView.findViewById(R.id.tv_header_sector_chg)
}
