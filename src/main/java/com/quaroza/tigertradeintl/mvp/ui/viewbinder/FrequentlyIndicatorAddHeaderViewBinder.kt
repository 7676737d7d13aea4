/*
 * Renders a FrequentlyIndicatorAddHeaderData as a list header. onCreateViewHolder inflates the
 * header layout into a FrequentlyIndicatorAddHeaderViewHolder, and onBindViewHolder writes the
 * title into it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class FrequentlyIndicatorAddHeaderViewBinder : ItemViewBinder<FrequentlyIndicatorAddHeaderData, FrequentlyIndicatorAddHeaderViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FrequentlyIndicatorAddHeaderViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout parameters.
        return FrequentlyIndicatorAddHeaderViewHolder(
                inflater.inflate(
                        R.layout.list_header_frequently_indicator,
                        parent,
                        false
                ))
    }

    override fun onBindViewHolder(holder: FrequentlyIndicatorAddHeaderViewHolder, item: FrequentlyIndicatorAddHeaderData) {
        // title is non-null, so every bind overwrites any text a recycled holder carried.
        holder.tvTitle.text = item.title
    }

}
