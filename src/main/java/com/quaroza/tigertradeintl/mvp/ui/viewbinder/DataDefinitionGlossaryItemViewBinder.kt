package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A plain title row between a header and its definitions, drawn in the definition row's layout
 * without arrow or content.
 */
class DataDefinitionGlossaryItemViewBinder : ItemViewBinder<String, DataDefinitionGlossaryItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DataDefinitionGlossaryItemViewHolder {
        return DataDefinitionGlossaryItemViewHolder(inflater.inflate(R.layout.list_item_data_definition, parent, false))
    }

    override fun onBindViewHolder(holder: DataDefinitionGlossaryItemViewHolder, item: String) {
        holder.tvTitle.text = item
        holder.ivArrow.visibility = View.GONE
        holder.tvContent.visibility = View.GONE
    }
}
