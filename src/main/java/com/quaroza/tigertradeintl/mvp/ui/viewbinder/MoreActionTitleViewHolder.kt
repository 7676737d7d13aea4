/*
 * Holds the title TextView of a more-action header row, found once when the holder is created.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MoreActionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val tvTitle: TextView = itemView.findViewById(R.id.tv_header_more_action_title)
}
