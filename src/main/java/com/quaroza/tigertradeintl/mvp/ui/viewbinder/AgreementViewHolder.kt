/*
 * Caches the agreement row's text view, found once at holder creation, for the binder to fill.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class AgreementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.tv_item_agreement)

}
