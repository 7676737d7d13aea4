/*
 * Holds one row of the connection helper list and looks up its text view once when created.
 */
package com.quaroza.tigertradeintl.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ConnectionHelperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.tv_item_connection_helper)
}
