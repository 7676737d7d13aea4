/*
 * Keeps the single tip text view of the tip row, found once at construction and reused on every
 * bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageHkBoardTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tipTv: TextView = itemView.findViewById<TextView>(R.id.tv_package_hk_board_tip)
}
