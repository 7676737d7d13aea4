/*
 * A FrameLayout news section for a stock detail screen that lists up to three news items or shows
 * an empty-state text. updateNews takes the symbol and the list. An empty list hides the arrow and
 * the container, shows the empty text and removes the title's click handler. A non-empty list
 * rebuilds the container from scratch and makes the title open the full news screen for that
 * symbol. Tapping a row opens its article by id.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailNewsActivity

class StockDetailPortNews @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The layout is inflated into this view here, so the lookups in updateNews find the title,
     * arrow, container and empty text.
     */
    init {
        View.inflate(
            context,
            R.layout.layout_stock_detail_port_news,
            this
        )
    }

    fun updateNews(symbol: String, list: List<NewsListResponse.NewsItem>) {
        if (list.isEmpty()) {
            // Clearing the listener undoes a handler set by an earlier non-empty call, so the
            // title does nothing while there is no news.
            findViewById<FrameLayout>(R.id.fl_stock_detail_port_news_title).setOnClickListener(null)
            findViewById<ImageView>(R.id.iv_stock_detail_port_news_arrow_right).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_stock_detail_port_news_container).visibility = View.GONE
            findViewById<TextView>(R.id.tv_stock_detail_port_news_empty).visibility = View.VISIBLE
        } else {
            // A title tap opens the news list for this symbol and logs the stockdetail_news
            // analytics event.
            findViewById<FrameLayout>(R.id.fl_stock_detail_port_news_title).setOnClickListener {
                openStockDetailNewsActivity(context, symbol)
                FirebaseAnalyticsModel.logEvent("stockdetail_news")
            }
            findViewById<ImageView>(R.id.iv_stock_detail_port_news_arrow_right).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_stock_detail_port_news_container).visibility = View.VISIBLE

            // Removing the old rows first stops repeated calls from stacking new rows on top of
            // rows from earlier lists.
            findViewById<LinearLayout>(R.id.ll_stock_detail_port_news_container).removeAllViews()
            findViewById<TextView>(R.id.tv_stock_detail_port_news_empty).visibility = View.GONE
            for (item in list) {
                // This caps the container at three rows. With five items, items four and five each
                // find a childCount of 3 and are skipped, although the loop still runs to the end.
                if (findViewById<LinearLayout>(R.id.ll_stock_detail_port_news_container).childCount >= 3) continue
                val newsItem = LayoutInflater.
                        from(context).
                        inflate(R.layout.list_item_news, null, false)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val tvNewsTitle = newsItem.findViewById<TextView>(R.id.tv_news_title)
                val tvNewsTime = newsItem.findViewById<TextView>(R.id.tv_news_time)
                val ivNewsPic = newsItem.findViewById<ImageView>(R.id.iv_news_pic)
                tvNewsTitle.text = item.title
                // pubTimestamp is in seconds
                tvNewsTime.text = "${item.media} \u2022 ${TimeUtil.formatNewsTime(item.pubTimestamp * 1000)}"
                // An empty or null thumbnail hides the image view. Otherwise ImageLoader loads the
                // thumbnail into it, with 4f as its last argument.
                if (TextUtils.isEmpty(item.thumbnail)) {
                    ivNewsPic.visibility = View.GONE
                } else {
                    ivNewsPic.visibility = View.VISIBLE
                    ImageLoader.loadImage(context, item.thumbnail,ivNewsPic, 4f)
                }
                // The lambda captures this item, so each row opens its own article id.
                newsItem.setOnClickListener {
                    openHtmlActivity(context, objectId = item.id)
                }
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_news_container).addView(newsItem, params)
            }
        }
    }
}
