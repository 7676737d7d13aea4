/*
 * Renders one saved news item per list row: tapping opens the article by its entity id, and
 * long-pressing opens a popup whose delete action passes the row's position and item to the
 * listener given in the constructor. Each row shows the title, the source with its publish time,
 * an optional thumbnail and up to two related-stock chips. A chip appears only for a related
 * symbol that has an entry in stockMarketMap, so quotes show only for symbols already in that map
 * when the row is bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.screenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.UserFavorExtendWindow
import me.drakeet.multitype.ItemViewBinder

/**
 * stockMarketMap is only read here, looked up by the same symbol strings that are the keys of
 * relate_stocks.
 */
class UserFavorViewBinder(
    private val stockMarketMap: HashMap<String, StockMarket>,
    val onUserFavorViewBinderListener: OnUserFavorViewBinderListener
) : ItemViewBinder<UserFavorsResponse.UserFavor, UserFavorViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserFavorViewHolder {
        val view = inflater.inflate(R.layout.list_item_news, parent, false)
        return UserFavorViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserFavorViewHolder, item: UserFavorsResponse.UserFavor) {
        val view = holder.itemView
        val context = view.context

        // Holders are recycled, so both listeners are set again on every bind and replace the
        // previous item's closures.
        holder.itemView.setOnClickListener {
           openHtmlActivity(context, objectId = item.entity.id)
        }
        holder.itemView.setOnLongClickListener {
            UserFavorExtendWindow(context).apply {
                listener = object : UserFavorExtendWindow.OnUserFavorExtendWindowListener {
                    override fun clickDelete() {
                        // adapterPosition is read when delete is tapped, not at bind time, so it
                        // reflects any moves since binding.
                        onUserFavorViewBinderListener.clickDelete(holder.adapterPosition, item)
                    }
                }
                // Centre the 84dp popup horizontally and place it above the item
                showAsDropDown(
                    holder.itemView,
                    (screenWidthPx - dp2px(84f))/2,
                    -(holder.itemView.height + dp2px(20f))
                )
            }
            // Returning true consumes the long press, so the click listener does not also open the
            // article.
            return@setOnLongClickListener true
        }
        holder.title.text = item.entity.title
        // pubTimestamp is scaled by 1000 before formatting, e.g. 1600000000 becomes 1600000000000.
        holder.time.text = item.entity.media + " • " + TimeUtil.formatNewsTime(item.entity.pubTimestamp * 1000)
        // isEmpty treats null and "" alike, and the explicit GONE keeps a recycled row from
        // showing a stale image slot.
        if (!TextUtils.isEmpty(item.entity.thumbnail)) {
            holder.pic.visibility = View.VISIBLE
            ImageLoader.loadImage(holder.pic.context, item.entity.thumbnail, holder.pic, 4f)
        } else {
            holder.pic.visibility = View.GONE
        }
        // Keeps map key order and drops symbols without a quote: keys [A, B, C] with only B and C
        // in the map give chips B and C. A null relate_stocks yields null, which isNullOrEmpty
        // handles.
        val availableSymbolList = item.entity.relate_stocks?.keys?.toList()?.filter {
            stockMarketMap[it] != null
        }
        if (!availableSymbolList.isNullOrEmpty()) {
            holder.stockMarket.visibility = View.VISIBLE
            setStockTv(holder.stock1, stockMarketMap[availableSymbolList[0]])
            // Symbols past the second are never shown. With one symbol, stock2 is hidden.
            if (availableSymbolList.size >= 2) {
                holder.stock2.visibility = View.VISIBLE
                setStockTv(holder.stock2, stockMarketMap[availableSymbolList[1]])
            } else {
                holder.stock2.visibility = View.GONE
            }
        } else {
            holder.stockMarket.visibility = View.GONE
        }
    }
    
    /**
     * Suspended, delisted or code-changed stocks get showSymbol directly followed by
     * INVALID_NUMBER, others get showSymbol, a space and changeRatioText. A change of zero is
     * coloured green. The click opens details by symbol, not showSymbol. A null market only clears
     * the text.
     */
    private fun setStockTv(tv: TextView, stockMarket: StockMarket?) {
        if (stockMarket == null) {
            tv.text = ""
        } else {
            if (stockMarket.isSuspension || stockMarket.isDelisted || stockMarket.isChangeCode) {
                tv.text = stockMarket.showSymbol + NumberUtil.INVALID_NUMBER
            } else {
                tv.text = stockMarket.showSymbol + " " + stockMarket.changeRatioText
            }
            if (stockMarket.change >= 0) {
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.base_markets_green))
            } else {
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.base_markets_red))
            }
            tv.setOnClickListener {
                val context = tv.context
                openContractDetailActivity(context, stockMarket.symbol)
            }
        }
    }
}
