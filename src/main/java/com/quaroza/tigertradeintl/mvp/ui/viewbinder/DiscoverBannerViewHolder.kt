/*
 * Holds the banner's ViewPager2 and the LinearLayout of indicator dots, found by id once at
 * construction; the banner binder registers its callback and adapter on this pager.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quaroza.tigertradeintl.R

class DiscoverBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val recommendBanner: ViewPager2
    val indicator: LinearLayout

    init {
        this.recommendBanner = itemView.findViewById(R.id.vp_discover_recommend_banner)
        this.indicator = itemView.findViewById(R.id.ll_indicator)
    }
}
