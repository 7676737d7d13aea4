/*
 * Creates the row used for LoadMore entries by inflating the load-more layout into a
 * SampleLoadMoreViewHolder, and it binds nothing from the entry.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class SampleLoadMoreViewBinder : ItemViewBinder<LoadMore, SampleLoadMoreViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SampleLoadMoreViewHolder {
        // The view is inflated with attachToRoot set to false because RecyclerView adds it to the
        // list.
        val view = inflater.inflate(R.layout.list_load_more, parent, false)
        return SampleLoadMoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: SampleLoadMoreViewHolder, item: LoadMore) {
    }
}
