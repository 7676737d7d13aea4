/*
 * Caches the header title TextView, found once in the inflated row, for
 * FrequentlyIndicatorAddHeaderViewBinder to set.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class FrequentlyIndicatorAddHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_header_frequently_indicator)


}
