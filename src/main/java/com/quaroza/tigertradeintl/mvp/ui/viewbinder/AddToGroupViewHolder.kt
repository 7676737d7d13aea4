/*
 * Holds the name text and selection icon views of one add-to-group row, looked up once when the
 * holder is made.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class AddToGroupViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: TextView = itemView.findViewById(R.id.tv_item_add_to_group_name)
    val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_add_to_group_icon)

}
