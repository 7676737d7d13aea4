/*
 * Caches the image, name and description views of one theme-investment list row;
 * ThemeInvestListViewBinder creates it and writes item data into these fields on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ThemeInvestListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iv: ImageView = itemView.findViewById(R.id.iv_item_theme_invest_list)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_theme_invest_list_name)
    val tvDesc: TextView = itemView.findViewById(R.id.tv_item_theme_invest_list_desc)
}
