/*
 * Binds each recommend item as one page of the banner pager: it inflates the page layout, shows
 * the item's summary as the title and loads its thumbnail into the picture. Clicking the picture
 * logs an analytics event and, depending on the item's type, opens an HTML page with the item's
 * ref. The banner binder registers it for RecommendListResponse.RecommendItem in the adapter it
 * builds for each pager.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class DiscoverBannerPagerItemViewBinder :
    ItemViewBinder<RecommendListResponse.RecommendItem, DiscoverBannerPagerViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverBannerPagerViewHolder {
        // Inflates with attachToRoot false, leaving it to the pager's RecyclerView to add the
        // view.
        return DiscoverBannerPagerViewHolder(
            inflater.inflate(
                R.layout.list_item_home_discover_recommend_banner_pager,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: DiscoverBannerPagerViewHolder,
        data: RecommendListResponse.RecommendItem
    ) {
        // Each bind overwrites the title and image, so a reused page shows only the new item.
        holder.title.text = data.summary
        // Both drawable arguments are the same default banner image.
        ImageLoader.loadImage(
            holder.pic.context,
            data.thumbnail,
            holder.pic,
            R.mipmap.ic_banner_img_default,
            R.mipmap.ic_banner_img_default,
            8f
        )
        // Replaced on every bind, so a click always uses this item's data. The event is logged for
        // every click. Only type 1 (ref passed as url) and type 4 (ref passed
        // positionally) open a page, and only when ref is non-empty.
        holder.pic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                FirebaseAnalyticsModel.logEvent("discover_banner")
                when (data.type) {
                    1 -> {
                        if (!data.ref.isNullOrEmpty()) {
                            openHtmlActivity(holder.pic.context, url = data.ref)
                        }
                    }
                    4 -> {
                        if (!data.ref.isNullOrEmpty()) {
                            openHtmlActivity(holder.pic.context, data.ref)
                        }
                    }
                }
            }
        })
    }
}
