/*
 * Inflates the tip row layout and, on each bind, copies the item's tip into the holder's text
 * view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class PackageHKBoardTipViewBinder: ItemViewBinder<PackageHKBoardTipData, PackageHkBoardTipViewHolder>() {
    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageHkBoardTipViewHolder  = PackageHkBoardTipViewHolder(inflater.inflate(R.layout.list_item_package_hk_board_tip, parent, false))

    override fun onBindViewHolder(holder: PackageHkBoardTipViewHolder, item: PackageHKBoardTipData) {
        holder.tipTv.text = item.tip
    }
}
