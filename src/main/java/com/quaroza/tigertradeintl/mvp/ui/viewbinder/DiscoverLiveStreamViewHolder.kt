/*
 * Keeps the title, status text, status animation icon and cover views of one live-stream row, each
 * found by id once at construction; DiscoverLiveStreamViewBinder fills them on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DiscoverLiveStreamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_home_discover_live_stream_title)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_home_discover_live_stream_status)
    val ivStatusAnimation: ImageView = itemView.findViewById(R.id.iv_item_home_discover_live_stream_status_animation)
    val ivCover: ImageView = itemView.findViewById(R.id.iv_item_home_discover_live_stream_cover)
}
