/*
 * Creates header rows for a multitype RecyclerView list by inflating the header layout into a
 * SampleHeaderViewHolder, and it binds no data from the item.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class SampleHeaderViewBinder : ItemViewBinder<SampleHeader, SampleHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SampleHeaderViewHolder {
        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view = inflater.inflate(R.layout.list_header_sample, parent, false)
        return SampleHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SampleHeaderViewHolder, item: SampleHeader) {
    }
}
