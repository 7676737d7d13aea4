/*
 * Renders a country-or-region section header. onCreateViewHolder inflates the header layout with
 * attachToRoot false, since the RecyclerView attaches the view itself. onBindViewHolder copies the
 * item's header string into the holder's single TextView.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * CountryRegionHeaderViewBinder,
 *
 * 国家或地区header绑定器
 *
 */

class CountryRegionHeaderViewBinder : ItemViewBinder<CountryRegionHeaderData, CountryRegionHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CountryRegionHeaderViewHolder {
        val v = inflater.inflate(R.layout.list_header_country_region, parent, false)
        return CountryRegionHeaderViewHolder(v)
    }

    override fun onBindViewHolder(holder: CountryRegionHeaderViewHolder, item: CountryRegionHeaderData) {
        holder.tvHeader.text = item.header
    }

}
