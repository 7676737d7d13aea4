/*
 * Holds a more-action row's title and icon views, found once when the holder is created and reused
 * across binds.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MoreActionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * A missing id fails here, when the holder is created, because the non-null property type
     * rejects a null lookup.
     */
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_more_action_name)
    val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_more_action_icon)
}
