/*
 * Inflates the list_item_loadmore row for a LoadMoreData item; binding leaves the row as inflated,
 * since the item carries nothing to show.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class LoadMoreViewBinder : ItemViewBinder<LoadMoreData, LoadMoreViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreViewHolder {
        return LoadMoreViewHolder (inflater.inflate(R.layout.list_item_loadmore,parent,false))
    }

    override fun onBindViewHolder(holder: LoadMoreViewHolder, item: LoadMoreData) {
    }
}
