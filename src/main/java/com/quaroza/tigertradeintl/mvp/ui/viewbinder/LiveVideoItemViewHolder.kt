/*
 * Holds the six child views of a live video row, looked up once when the holder is created so
 * LiveVideoItemViewBinder can restyle them on each bind without searching the layout again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class LiveVideoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flContainer:FrameLayout = itemView.findViewById(R.id.fl_item_live_video_container)
    val ivCover: ImageView = itemView.findViewById(R.id.iv_item_live_video_cover)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_list_video_title)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_list_video_status)
    val ivStatusAnimation: ImageView = itemView.findViewById(R.id.iv_item_list_video_status_animation)
    val viewMask: View = itemView.findViewById(R.id.view_item_live_video_mask)
}
