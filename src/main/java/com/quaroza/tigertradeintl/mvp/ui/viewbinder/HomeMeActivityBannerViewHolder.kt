/*
 * Finds the banner image and the two frames that the binder toggles, one for the image and one for
 * the view-more text, once for each inflated row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class HomeMeActivityBannerViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
    val imageView : ImageView = itemView.findViewById(R.id.iv_item_home_me_banner)
    val flImg : FrameLayout = itemView.findViewById(R.id.fl_item_home_me_banner_img)
    val flText : FrameLayout = itemView.findViewById(R.id.fl_item_home_me_banner_text)
}
