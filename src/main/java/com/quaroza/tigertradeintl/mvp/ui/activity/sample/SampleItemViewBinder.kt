/*
 * Creates list rows for SampleItem entries by inflating the row layout into a
 * SampleItemViewHolder, and it copies nothing from the item.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class SampleItemViewBinder : ItemViewBinder<SampleItem, SampleItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SampleItemViewHolder {
        // RecyclerView attaches the view, so it is inflated with attachToRoot set to false.
        val view = inflater.inflate(R.layout.list_item_sample, parent, false)
        return SampleItemViewHolder(view)
    }

    /**
     * The body is empty, so every row shows the layout exactly as it was inflated.
     */
    override fun onBindViewHolder(holder: SampleItemViewHolder, item: SampleItem) {
    }
}
