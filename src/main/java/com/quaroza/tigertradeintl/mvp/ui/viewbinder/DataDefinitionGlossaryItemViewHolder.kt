/*
 * Holds a data-definition glossary row's title text, arrow image and content text. Each is looked
 * up by id once, when the holder is created, so that binding can set them directly.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * DataDefinitionGlossaryItemViewHolder,
 *
 * 数据说明术语item视图Holder
 *
 */

class DataDefinitionGlossaryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_data_definition_title)

    val ivArrow: ImageView = itemView.findViewById(R.id.iv_item_data_definition_arrow)

    val tvContent: TextView = itemView.findViewById(R.id.tv_item_data_definition_content)
}
