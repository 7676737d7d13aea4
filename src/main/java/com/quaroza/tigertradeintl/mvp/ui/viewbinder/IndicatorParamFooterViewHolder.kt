/*
 * Holds the footer's add-more view. It is typed as a plain View, so any kind of view with that id
 * works.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class IndicatorParamFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val addMore: View = itemView.findViewById(R.id.ll_add_more)
}
