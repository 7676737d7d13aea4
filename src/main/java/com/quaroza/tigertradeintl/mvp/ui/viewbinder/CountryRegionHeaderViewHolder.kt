/*
 * Caches the header TextView, found by id when the holder is created, for
 * CountryRegionHeaderViewBinder to fill with the header string.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * CountryRegionHeaderViewHolder,
 *
 * 国家或地区header视图holder
 *
 */

class CountryRegionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvHeader: TextView = itemView.findViewById(R.id.tv_header_country_region)
}
