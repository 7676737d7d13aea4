/*
 * Caches the tag's text view, which FeedbackTagsViewBinder restyles on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class FeedbackTagsViewHolder(item: View): RecyclerView.ViewHolder(item) {
    val tvTag: TextView = item.findViewById(R.id.tv_item_feedback_tag)
}
