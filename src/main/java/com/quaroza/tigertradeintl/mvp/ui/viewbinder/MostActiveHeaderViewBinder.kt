/*
 * Shows a fixed most-active header row. onCreateViewHolder inflates list_header_most_active with
 * attachToRoot false, and since MostActiveHeaderData has no fields, binding has nothing to set.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class MostActiveHeaderViewBinder : ItemViewBinder<MostActiveHeaderData, MostActiveHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MostActiveHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_most_active, parent, false)
        return MostActiveHeaderViewHolder(view)
    }

    /**
     * Left empty; all of the content comes from the layout itself.
     */
    override fun onBindViewHolder(holder: MostActiveHeaderViewHolder, item: MostActiveHeaderData) {
    }
}
