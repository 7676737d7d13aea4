/*
 * Caches the row's single TextView, found by id at construction, for CountryRegionItemViewBinder
 * to set on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * CountryRegionItemViewHolder,
 *
 * 国家或地区item视图holder
 *
 */

class CountryRegionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tv: TextView = itemView.findViewById(R.id.tv_item_country_region)
}
