/*
 * Holds the three cells of the board header row. Each is found by id once, when the holder is
 * built, so every bind reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageHKBoardHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHeader1: TextView = itemView.findViewById<TextView>(R.id.list_header_package_hk_board_symbol)
    val tvHeader2: TextView = itemView.findViewById<TextView>(R.id.list_header_package_hk_board_last)
    val tvHeader3: TextView = itemView.findViewById<TextView>(R.id.tv_header_package_hk_board_chg)
}
