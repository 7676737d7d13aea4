/*
 * Caches the views of one data-definition row, looked up once per holder so binding does not
 * search the tree again. rl carries the click listener and gives the screen position for the
 * scroll check.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DataDefinitionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_data_definition_title)
    val tvSubTitle: TextView = itemView.findViewById(R.id.tv_item_data_definition_subtitle)
    val tvContent: TextView = itemView.findViewById(R.id.tv_item_data_definition_content)
    val ivArrow: ImageView = itemView.findViewById(R.id.iv_item_data_definition_arrow)
    val rl: RelativeLayout = itemView.findViewById(R.id.rl_item_data_definition)

}
