/*
 * Holds the attachment row's title view, looked up once so that each bind only sets its text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DocumentsListViewHolder(item: View): RecyclerView.ViewHolder(item) {
    val tvDocTitle: TextView = item.findViewById(R.id.tv_item_documents_title)
}
