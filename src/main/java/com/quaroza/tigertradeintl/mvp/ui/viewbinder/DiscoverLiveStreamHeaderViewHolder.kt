/*
 * Holds the views of one live-stream header row. Each view is found by id only once, when the
 * holder is built, so binding code can reuse the references without searching the layout again.
 * The inflated layout must contain every one of these ids.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DiscoverLiveStreamHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view-all label is only exposed here; no click handling is set on it, so whoever binds
     * this holder attaches any listener.
     */
    val tvViewAll: TextView = itemView.findViewById(R.id.tv_item_home_discover_live_stream_header_view_all)
    val ivCover: ImageView = itemView.findViewById(R.id.iv_item_home_discover_live_stream_header_cover)
    val ivPlay: ImageView = itemView.findViewById(R.id.iv_item_home_discover_live_stream_header_play)
    val viewMask: View = itemView.findViewById(R.id.view_item_home_discover_live_stream_header_mask)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_home_discover_live_stream_header_title)
    val flPIP: FrameLayout = itemView.findViewById(R.id.fl_item_home_discover_live_stream_header_pip)
    val llStatus: LinearLayout = itemView.findViewById(R.id.ll_item_home_discover_live_stream_header_status)
    val tvStatus: TextView = itemView.findViewById(R.id.tv_item_home_discover_live_stream_header_status)
    val flContainer: FrameLayout = itemView.findViewById(R.id.fl_item_home_discover_live_stream_header_container)
}
