/*
 * Holds the three header cells of the hot industries row, each found by id once when the holder is
 * built. They match indices 0, 1 and 2 of the header list that the binder writes.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageHotIndustriesHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHeader1: TextView = itemView.findViewById<TextView>(R.id.tv_header_package_hot_industries_header1)
    val tvHeader2: TextView = itemView.findViewById<TextView>(R.id.tv_header_package_hot_industries_header2)
    val tvHeader3: TextView = itemView.findViewById<TextView>(R.id.tv_header_package_hot_industries_header3)
}
