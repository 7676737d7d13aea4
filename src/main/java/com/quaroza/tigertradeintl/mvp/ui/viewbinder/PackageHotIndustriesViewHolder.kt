/*
 * Holds the four text views of a hot-industry row. They are looked up once when the holder is
 * created, so each bind only sets text and colors.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class PackageHotIndustriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvName: TextView = itemView.findViewById(R.id.tv_item_package_hot_industries_name)
    val tvChg: TextView = itemView.findViewById(R.id.tv_item_package_hot_industries_chg)
    val tvStockName: TextView = itemView.findViewById(R.id.tv_item_package_hot_industries_stock_name)
    val tvStockChg: TextView = itemView.findViewById(R.id.tv_item_package_hot_industries_stock_chg)

}
