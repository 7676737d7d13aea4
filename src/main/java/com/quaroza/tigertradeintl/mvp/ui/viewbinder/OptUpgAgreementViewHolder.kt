/*
 * Finds the agreement row's text view once, when the holder is created, so every later bind reuses
 * it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OptUpgAgreementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val tv: TextView = itemView.findViewById(R.id.tv_opt_upg_item_agreement)
}
