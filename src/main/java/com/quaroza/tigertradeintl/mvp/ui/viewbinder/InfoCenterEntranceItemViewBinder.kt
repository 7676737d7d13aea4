/*
 * Renders each info center entry as a square icon whose size depends on how many entries the list
 * holds. onCreateViewHolder builds a plain ImageView with no inflated layout, sizes it and wraps
 * it in InfoCenterEntranceViewHolder; onBindViewHolder only sets the item's icon resource on it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import me.drakeet.multitype.ItemViewBinder

class InfoCenterEntranceItemViewBinder : ItemViewBinder<InfoCenterConfigItem,
        InfoCenterEntranceViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InfoCenterEntranceViewHolder {
        val imageView = ImageView(parent.context)
        // Size is fixed when the holder is created, from the adapter's count at that moment: 1
        // item gives large, 3 give middle, 5 give small.
        val lengthSize = when {
            adapter.itemCount == 1 -> getDimenPixelSize(R.dimen.detail_info_entrance_icon_large)
            adapter.itemCount <= 4 -> getDimenPixelSize(R.dimen.detail_info_entrance_icon_middle)
            else -> getDimenPixelSize(R.dimen.detail_info_entrance_icon_small)
        }
        // Same value for width and height keeps the icon square.
        imageView.layoutParams = ViewGroup.LayoutParams(lengthSize, lengthSize)
        return InfoCenterEntranceViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: InfoCenterEntranceViewHolder, item: InfoCenterConfigItem) {
        (holder.itemView as ImageView).setImageResource(item.iconRes)
    }
}
