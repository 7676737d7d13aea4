/*
 * Inflates one fixed placeholder layout for each AssetHoldingEmptyData item, and no part of the
 * row depends on the item.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class AssetHoldingEmptyViewBinder : ItemViewBinder<AssetHoldingEmptyData, AssetHoldingEmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AssetHoldingEmptyViewHolder {
        val view = inflater.inflate(R.layout.list_empty_asset_holding, parent, false)
        return AssetHoldingEmptyViewHolder(view)
    }

    /**
     * There is nothing to bind, because the item class has no properties and the layout needs no
     * data per item.
     */
    override fun onBindViewHolder(holder: AssetHoldingEmptyViewHolder, item: AssetHoldingEmptyData) {
    }
}
