/*
 * Holds the six child views of list_item_msg_detail, looked up once when the holder is built, so
 * MessageDetailViewBinder can set text, icon and visibility on each bind without repeated lookups.
 * Every id must exist in that layout.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MessageDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_msg_detail_title)
    val tvContent: TextView = itemView.findViewById(R.id.tv_item_msg_detail_content)
    val tvTime: TextView = itemView.findViewById(R.id.tv_item_msg_detail_time)
    val ivIcon :ImageView= itemView.findViewById(R.id.iv_item_msg_detail_icon)
    val flViewDetails: FrameLayout = itemView.findViewById(R.id.fl_item_msg_detail_view_details)
    val space: Space = itemView.findViewById(R.id.space_item_msg_detail)
}
