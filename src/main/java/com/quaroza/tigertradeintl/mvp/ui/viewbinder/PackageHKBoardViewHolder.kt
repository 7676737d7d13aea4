/*
 * Holds the four text views of one board row: symbol, name, last and change. Each is found by id
 * once, at construction, so the binder can set them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageHKBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    val tvSymbol: TextView = itemView.findViewById<TextView>(R.id.tv_item_package_hk_board_symbol)
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_item_package_hk_board_name)
    val tvLast: TextView = itemView.findViewById<TextView>(R.id.tv_item_package_hk_board_last)
    val tvChg: TextView = itemView.findViewById<TextView>(R.id.tv_item_package_hk_board_chg)
}
