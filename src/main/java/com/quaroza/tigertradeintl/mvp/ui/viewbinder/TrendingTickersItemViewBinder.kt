/*
 * Turns TrendingTickersData into rows of a MultiType list by inflating the trending-ticker layout,
 * then filling the holder on every bind. A symbol shows its star when it is a key of the watchlist
 * map, which is only read here. Because holders are recycled, every size, line count, typeface and
 * visibility set in one tag branch is reset in the other.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor

import java.util.HashMap

import me.drakeet.multitype.ItemViewBinder

class TrendingTickersItemViewBinder(private val itemsInWatchlistMap:HashMap<String, String>) : ItemViewBinder<TrendingTickersData, TrendingTickersItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TrendingTickersItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_search_trending_tickers, parent, false)
        return TrendingTickersItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrendingTickersItemViewHolder, data: TrendingTickersData) {
        holder.shadowLayout.setShadowHidden(DayNightModel.isNightMode())
        // Only keys are checked; the map's values are never read here.
        holder.ivStar.visibility = if (itemsInWatchlistMap.containsKey(data.symbol)) View.VISIBLE else View.GONE
        holder.tvSymbol.text = data.symbol
        holder.tvName.text = data.name
        holder.tvPrice.text = data.price

        holder.tvChange.text = data.change ?: ""

        // Rise picks green, fall picks red, and a null flag picks the main text colour; price and
        // change share it.
        val color = when(data.isChangeRise) {
            true -> R.color.base_markets_green.getCompatColor()
            false -> R.color.base_markets_red.getCompatColor()
            else -> R.color.base_main_text.getCompatColor()
        }
        holder.tvPrice.setTextColor(color)
        holder.tvChange.setTextColor(color)

        holder.tvCategory.text = data.category

        holder.shadowLayout.setOnClickListener {
            data.onClick()
        }

        // ipo-new 要单独特殊处理一下，price会显示为两行
        if (data.tag == "IPO-NEW") {
            holder.tvPrice.textSize = 13F
            holder.tvPrice.setLines(2)
        } else {
            holder.tvPrice.textSize = 14F
            holder.tvPrice.setLines(1)
        }

        // 行业要特殊处理
        if (data.tag == "industry") {
            // Posting waits for layout so tvSymbol.width is known; the style is set first so the
            // measuring paint matches 13sp semi-bold.
            holder.tvSymbol.post {
                holder.tvSymbol.textSize = 13F
                holder.tvSymbol.typeface = ResourceUtil.getSemiBoldTypeface()
                holder.tvSymbol.setLines(1)

                // 计算文字能不能放下一行
                val paint = holder.tvSymbol.paint
                // breakText counts the characters that fit on one line of this width, so fewer
                // than the symbol length means it would wrap. For example, 10 of 14 switches it to
                // 12sp regular over two lines.
                val measuredWidth = paint.breakText(data.symbol, true, holder.tvSymbol.width.toFloat(), null)
                if (measuredWidth < data.symbol.length) {
                    holder.tvSymbol.textSize = 12F
                    holder.tvSymbol.typeface = ResourceUtil.getRegularTypeface()
                    holder.tvSymbol.setLines(2)
                }
            }
            holder.ivIndustryFire.visibility = View.VISIBLE
        } else {
            holder.tvSymbol.textSize = 13F
            holder.tvSymbol.typeface = ResourceUtil.getSemiBoldTypeface()
            holder.tvSymbol.setLines(1)
            holder.ivIndustryFire.visibility = View.GONE
        }
    }
}
