/*
 * Binds one news highlight into a recycled row of list_item_news, filling the thumbnail, title, up
 * to two stock tags, a source-and-time line and a divider. The stock map passed in is only read at
 * bind time, so the tags show whatever quotes it holds when the row is bound. The time line is the
 * media name, then " • " and the formatted time when pubTimestamp is present; the timestamp is
 * multiplied by 1000 before formatting. Tapping the row logs an analytics event and then opens the
 * item, and setStockTv draws and wires each stock tag.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

@SuppressLint("SetTextI18n")
class DiscoverHighlightItemViewBinder(private val stockMarketMap: HashMap<String, StockMarket>) : ItemViewBinder<HighlightListResponse.HighlightItem, DiscoverHighlightViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverHighlightViewHolder {
        return DiscoverHighlightViewHolder(inflater.inflate(R.layout.list_item_news, parent, false))
    }


    /**
     * Every view's visibility is set on both branches because holders are reused, so a view hidden
     * for one item must be shown again for the next.
     */
    override fun onBindViewHolder(holder: DiscoverHighlightViewHolder, data: HighlightListResponse.HighlightItem) {
        // news pic
        if (data.thumbnail != null && data.thumbnail.isNotEmpty()) {
            holder.pic.visibility = View.VISIBLE
            ImageLoader.loadImage(holder.pic.context, data.thumbnail, holder.pic, 4.0f)
        } else {
            holder.pic.visibility = View.GONE
        }

        // The listener is set again on each bind and captures this item, replacing the previous
        // item's listener. Any other type, or a null id or url, only logs the event.
        holder.itemView.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_news")
            data.run {
                // 1: article opened by id, 4: page opened by url
                when(type) {
                    1 -> {
                        id?.let { openHtmlActivity(holder.pic.context, objectId = it) }
                    }
                    4 -> {
                        url?.let { openHtmlActivity(holder.itemView.context, url = it) }
                    }
                }
            }
        }

        // news title
        holder.title.text = data.title

        // stock market
        val stockMarketList: List<String>? = data.symbols?.filter {
            // Symbols without a quote in the map are dropped before the first two are taken. For
            // example, ["A","B","C"] with only B and C in the map gives tags B and C. A null
            // symbols list also hides the row.
            stockMarketMap[it] != null
        }
        if (stockMarketList.isNullOrEmpty()) {
            holder.stockMarket.visibility = View.GONE
        } else {
            holder.stockMarket.visibility = View.VISIBLE
            // 第一只
            setStockTv(holder.stock1, stockMarketMap[stockMarketList[0]])

            // 第二只
            if (stockMarketList.size >= 2) {
                holder.stock2.visibility = View.VISIBLE
                setStockTv(holder.stock2, stockMarketMap[stockMarketList[1]])
            } else {
                holder.stock2.visibility = View.GONE
            }
        }
        // news time
        holder.time.text = "${data.media}${data.pubTimestamp?.let { " • ${TimeUtil.formatNewsTime(it * 1000)}" } 
                ?: ""}"

        // view all
        holder.viewAll.visibility = View.GONE

        // The divider is hidden only on the adapter's last position, comparing the holder's
        // position with the item count at bind time.
        if (getPosition(holder) != adapter.itemCount - 1) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }
    }

    /**
     * A null stock only clears the text, leaving the previous color and click listener in place.
     * Suspended, delisted or code-changed stocks show the symbol joined directly to the
     * invalid-number marker with no space, instead of the change ratio.
     */
    private fun setStockTv(tv: TextView, stock: StockMarket?) {
        stock?.let {
            if (it.isSuspension || it.isDelisted || it.isChangeCode) {
                tv.text = "${it.showSymbol}${NumberUtil.INVALID_NUMBER}"
            } else {
                tv.text = "${it.showSymbol} ${it.changeRatioText}"
            }
            // A change of exactly zero counts as green; only negative changes turn red.
            if (it.change >= 0) {
                tv.setTextColor(getCompatColor(R.color.base_markets_green))
            } else {
                tv.setTextColor(getCompatColor(R.color.base_markets_red))
            }
            // The click opens the contract by symbol, not showSymbol, and replaces any listener
            // from an earlier bind.
            tv.setOnClickListener { _ ->
                openContractDetailActivity(tv.context, it.symbol)
            }
        } ?: run { tv.text = "" }
    }
}
