/*
 * Holds the picture and title views of one banner page, looked up once by id when the holder is
 * built so that each bind reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DiscoverBannerPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pic: ImageView
    val title: TextView

    init {
        this.pic = itemView.findViewById(R.id.iv_discover_recommend_item_pic)
        this.title = itemView.findViewById(R.id.tv_discover_recommend_item_title)
    }
}
