/*
 * Renders the data-definition header row. onCreateViewHolder inflates the header layout with
 * attachToRoot false, and onBindViewHolder copies the item's title and content strings, unchanged,
 * into the holder's two TextViews.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * DataDefinitionHeaderViewBinder,
 *
 * 数据说明头绑定器
 *
 */

class DataDefinitionHeaderViewBinder : ItemViewBinder<DataDefinitionHeaderData, DataDefinitionHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DataDefinitionHeaderViewHolder {
        val v = inflater.inflate(R.layout.list_header_data_definition, parent, false)
        return DataDefinitionHeaderViewHolder(v)
    }

    override fun onBindViewHolder(holder: DataDefinitionHeaderViewHolder, item: DataDefinitionHeaderData) {
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content
    }

}
