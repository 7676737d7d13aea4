/*
 * Caches the title, content, time, flag icon and unread badge views of a message center row,
 * looked up once by id at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

/**
 * Ids must match the layout inflated by MessageCenterViewBinder.
 */
class MessageCenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_msg_center_title)
    val tvContent: TextView = itemView.findViewById(R.id.tv_item_msg_center_content)
    val tvTime: TextView = itemView.findViewById(R.id.tv_item_msg_center_time)
    val ivFlag: ImageView = itemView.findViewById(R.id.iv_item_msg_center_flag)
    val tvUnmark: TextView = itemView.findViewById(R.id.tv_item_msg_center_unmark)
}
