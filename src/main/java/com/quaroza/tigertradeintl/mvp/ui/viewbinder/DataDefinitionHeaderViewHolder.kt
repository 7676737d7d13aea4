/*
 * Caches the data-definition header's title and content TextViews, found by id at construction,
 * for DataDefinitionHeaderViewBinder to fill on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * DataDefinitionHeaderViewHolder,
 *
 * 数据说明头视图holder
 *
 */

class DataDefinitionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_header_data_definition_title)

    val tvContent: TextView = itemView.findViewById(R.id.tv_header_data_definition_content)
}
