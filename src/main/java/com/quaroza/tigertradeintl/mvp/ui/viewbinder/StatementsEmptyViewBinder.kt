/*
 * Inflates the list_item_statements_empty layout for each StatementsEmptyData item. Binding is
 * empty because the item has no fields, so every such row looks the same.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class StatementsEmptyViewBinder :
    ItemViewBinder<StatementsEmptyData, StatementsEmptyViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementsEmptyViewHolder {
        val root = inflater.inflate(R.layout.list_item_statements_empty, parent, false)
        return StatementsEmptyViewHolder(root)
    }

    override fun onBindViewHolder(holder: StatementsEmptyViewHolder, item: StatementsEmptyData) {
    }

}
