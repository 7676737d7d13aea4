/*
 * Shows the empty-holdings row by inflating a fixed layout into ItemAssetHoldingEmptyViewHolder
 * for each ItemAssetHoldingEmptyData item; binding sets nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class ItemAssetHoldingEmptyViewBinder : ItemViewBinder<ItemAssetHoldingEmptyData, ItemAssetHoldingEmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemAssetHoldingEmptyViewHolder {
        // Passing false inflates with the parent's layout params but leaves attaching to the
        // RecyclerView.
        val itemView = inflater.inflate(R.layout.list_item_asset_holding_empty, parent, false)
        return ItemAssetHoldingEmptyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemAssetHoldingEmptyViewHolder, item: ItemAssetHoldingEmptyData) {
        // Static empty-state layout; nothing to bind.
    }
}
