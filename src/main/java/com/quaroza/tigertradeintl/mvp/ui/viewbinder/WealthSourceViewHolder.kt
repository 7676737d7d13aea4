/*
 * Holds the row's container, title and selection icon, found once when the row view is created so
 * the binder can restyle them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.openaccount.WealthSrcImageView

class WealthSourceViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val fl:FrameLayout = itemView.findViewById(R.id.fl_item_container)
    val tv:TextView = itemView.findViewById(R.id.tv_item_title)
    val iv:WealthSrcImageView = itemView.findViewById(R.id.iv_item_selected)
}
