/*
 * Holds one list row's name, full-name and add-icon views so an adapter can fill them without
 * repeated lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class FrequentlyIndicatorAddItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
    /**
     * The !! makes construction fail immediately if the inflated layout lacks any of these ids.
     */
    val tvName = itemView.findViewById<TextView>(R.id.tv_item_frequently_indicator_add_index_name)!!
    val tvFullName = itemView.findViewById<TextView>(R.id.tv_item_frequently_indicator_add_index_fullname)!!
    val add = itemView.findViewById<ImageView>(R.id.iv_item_frequently_indicator_add)!!

}
