/*
 * Fills a news row from a NewsItem. Tapping the row opens the HTML screen for the item's id. The
 * row shows the title and a line made of the media name and the formatted publish time. The
 * picture appears only when the item has a thumbnail, and otherwise it is hidden.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class StockDetailNewsViewBinder : ItemViewBinder<NewsListResponse.NewsItem, StockDetailNewsViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailNewsViewHolder {
        val v = inflater.inflate(R.layout.list_item_news, parent, false)
        return StockDetailNewsViewHolder(v)
    }

    override fun onBindViewHolder(holder: StockDetailNewsViewHolder, item: NewsListResponse.NewsItem) {
        val context = holder.itemView.context
        holder.itemView.setOnClickListener {
            openHtmlActivity(context,
                objectId = item.id
            )
        }
        holder.title.text = item.title
        // pubTimestamp is scaled by 1000 before formatting, so a value in seconds such as 1500
        // reaches TimeUtil.formatNewsTime as 1500000 milliseconds.
        holder.time.text =
            ("${item.media} • ${TimeUtil.formatNewsTime(item.pubTimestamp * 1000)}")

        // 新闻blurb图片
        if (!TextUtils.isEmpty(item.thumbnail)) {
            // Visibility is reset on each bind because an earlier item without a thumbnail may
            // have hidden this recycled view.
            holder.pic.visibility = View.VISIBLE
            ImageLoader.loadImage(holder.pic.context, item.thumbnail, holder.pic, 4f)
        } else {
            holder.pic.visibility = View.GONE
        }
    }
}
