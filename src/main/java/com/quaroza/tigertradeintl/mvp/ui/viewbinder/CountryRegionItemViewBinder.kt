/*
 * Renders one tappable country-or-region row and reports taps. onBindViewHolder shows the country
 * followed by " +" and the telephone code. It also sets a click listener that passes the bound
 * CountryCode to the listener given at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import me.drakeet.multitype.ItemViewBinder

/**
 * CountryRegionItemViewBinder,
 *
 * 国家或地区item绑定器
 *
 */

class CountryRegionItemViewBinder(val listener: OnCountryRegionItemViewBinderListener)
    : ItemViewBinder<CountryRegionItemData, CountryRegionItemViewHolder>() {

    interface OnCountryRegionItemViewBinderListener {
        fun clickItem(countryCode: CountryCode)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CountryRegionItemViewHolder {
        val v = inflater.inflate(R.layout.list_item_country_region, parent, false)
        return CountryRegionItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: CountryRegionItemViewHolder, item: CountryRegionItemData) {
        // For example, country "Singapore" with tel_code "65" shows "Singapore +65".
        holder.tv.text = item.countryCode.country + " +" + item.countryCode.tel_code
        // The click listener is replaced on every bind, so a recycled row reports its current
        // item's CountryCode rather than an earlier one.
        holder.itemView.setOnClickListener { listener.clickItem(item.countryCode) }
    }

}
