/*
 * Holds the listed-IPO row's views, looked up by id once when the holder is created. The binder
 * fills the text views, hides shadowLayout's shadow in night mode and uses it as the click target.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.quaroza.tigertradeintl.R

class MarketsUSListedIposViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val symbol: TextView = itemView.findViewById(R.id.iv_listed_ipos_item_symbol)
    val name: TextView = itemView.findViewById(R.id.iv_listed_ipos_item_name)
    val firstDay: TextView = itemView.findViewById(R.id.tv_listed_ipos_item_first_day)
    val sinceIpo: TextView = itemView.findViewById(R.id.tv_listed_ipos_item_since_ipo)
    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.vi_listed_ipos_item_shadow_layout)
}
