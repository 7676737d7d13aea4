/*
 * Tells the multitype adapter how to show a SampleData row: it inflates list_item_sample1 into a
 * SampleViewHolder and binds nothing, so every row looks the same.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class SampleViewBinder: ItemViewBinder<SampleData, SampleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SampleViewHolder {
        val root = inflater.inflate(R.layout.list_item_sample1, parent, false)
        return SampleViewHolder(root)
    }

    override fun onBindViewHolder(holder: SampleViewHolder, item: SampleData) {
    }
}
