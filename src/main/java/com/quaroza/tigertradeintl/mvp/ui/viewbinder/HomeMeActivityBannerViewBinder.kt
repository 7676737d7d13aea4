/*
 * Binds a HomeMeActivityBanner to an inflated banner row in one of three states. A null banner
 * shows the day or night placeholder image and has no click action. A view-more item shows the
 * text frame and opens the all-promotions page when tapped. Any other banner loads its image and
 * opens its url when tapped.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity

import me.drakeet.multitype.ItemViewBinder

class HomeMeActivityBannerViewBinder : ItemViewBinder<HomeMeActivityBanner, HomeMeActivityBannerViewHolder>() {
    override fun onCreateViewHolder(inflater : LayoutInflater, parent : ViewGroup) : HomeMeActivityBannerViewHolder {
        return HomeMeActivityBannerViewHolder(inflater.inflate(R.layout.list_item_home_me_banner, parent, false))
    }

    override fun onBindViewHolder(holder : HomeMeActivityBannerViewHolder, data : HomeMeActivityBanner) {
        // Resolved on every bind so that recycled rows follow the current day or night mode; the
        // same image also serves as both the loading and error image below.
        val placeHolder = if (DayNightModel.isNightMode()) {
            R.mipmap.ic_home_me_banner_img_default_night
        } else {
            R.mipmap.ic_home_me_banner_img_default
        }
        val banner = data.banner
        if (banner == null) {
            holder.flImg.visibility = View.VISIBLE
            holder.flText.visibility = View.GONE
            holder.imageView.setImageResource(placeHolder)
            // Clears any listener left from an earlier bind, because holders are recycled between
            // items.
            holder.itemView.setOnClickListener(null)
        } else {
            if (data.viewMore) {
                holder.flImg.visibility = View.GONE
                holder.flText.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    FlutterModel.openAllPromotionsPage(holder.itemView.context)
                }
            } else {
                holder.flImg.visibility = View.VISIBLE
                holder.flText.visibility = View.GONE
                ImageLoader.loadImage(holder.itemView.context, banner.banner, holder.imageView, placeHolder, placeHolder, 8f)
                holder.itemView.setOnClickListener {
                    // An empty or null url makes the tap do nothing.
                    if (!TextUtils.isEmpty(banner.url)) {
                        openHtmlActivity(holder.itemView.context, banner.url)
                    }
                }
            }
        }
    }
}
