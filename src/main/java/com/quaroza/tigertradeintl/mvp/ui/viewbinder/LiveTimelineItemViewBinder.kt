/*
 * Binds timeline items to list_item_short_news rows: a publish time, the text, and up to two
 * tappable quote labels. onBindViewHolder looks symbols up in the constructor's StockMarket map
 * and hands matches to setStockTv, which styles a label and links it to the contract detail
 * screen. formatTime turns pubTime's epoch milliseconds into relative or dated text by comparing
 * it with the current clock in the America/New_York zone.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

/**
 * The symbol-keyed map is read at each bind, so a row reflects whatever quotes the map holds at
 * that moment.
 */
class LiveTimelineItemViewBinder(
    private val stockMarketMap:HashMap<String,StockMarket>
) : ItemViewBinder<LiveTimelineResponse.LiveTimelineItem, LiveTimelineViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveTimelineViewHolder {
        return LiveTimelineViewHolder(inflater.inflate(R.layout.list_item_short_news, parent, false))
    }

    override fun onBindViewHolder(holder: LiveTimelineViewHolder, data: LiveTimelineResponse.LiveTimelineItem) {
        holder.time.text = data.pubTime?.toLong()?.formatTime() ?: ""
        holder.time.setTextColor(if (data.isHighlight == 1) getCompatColor(R.color.timeline_highlight_color) else getCompatColor(R.color.base_third_text))
        holder.content.text = data.content
        // Both labels are hidden first because a recycled holder keeps the visibility of its
        // previous item; setStockTv shows a label again only when a match exists.
        holder.tvContract1.visibility = View.GONE
        holder.tvContract2.visibility = View.GONE
        // Only symbols present in the map count, in their original order; the first two fill the
        // labels and the rest are dropped. A null list leaves both labels hidden.
        data.symbols?.filter { stockMarketMap[it] != null }?.let { filterSymbols ->
            filterSymbols.getOrNull(0)?.let {
                stockMarketMap[it]?.let { stockMarket ->
                    holder.tvContract1.setStockTv(stockMarket)
                }
            }
            filterSymbols.getOrNull(1)?.let {
                stockMarketMap[it]?.let { stockMarket ->
                    holder.tvContract2.setStockTv(stockMarket)
                }
            }
        }
    }

    private fun TextView.setStockTv(stockMarket:StockMarket){
        visibility = View.VISIBLE
        // A halted, delisted or renamed contract shows its symbol directly followed by
        // NumberUtil.INVALID_NUMBER instead of the change ratio.
        if (stockMarket.isSuspension || stockMarket.isDelisted || stockMarket.isChangeCode) {
            text = "${stockMarket.showSymbol}${NumberUtil.INVALID_NUMBER}"
        } else {
            text = "${stockMarket.showSymbol} ${stockMarket.changeRatioText}"
        }
        // Zero change counts as a rise and is coloured green.
        if (stockMarket.change >= 0) {
            setTextColor(getCompatColor(R.color.base_markets_green))
        } else {
            setTextColor(getCompatColor(R.color.base_markets_red))
        }
        // The listener is replaced on every bind so a recycled label opens the contract of its
        // current item.
        this.setOnClickListener {
            openContractDetailActivity(context, stockMarket.symbol)
        }
    }

    private fun Long.formatTime():String{
        val current = System.currentTimeMillis()
        val pubDateTime = org.joda.time.DateTime(this, org.joda.time.DateTimeZone.forID("America/New_York"))
        val nowDateTime = org.joda.time.DateTime(current, org.joda.time.DateTimeZone.forID("America/New_York"))
        // Days compares calendar dates in the New York zone, so 23:50 yesterday against 00:10
        // today is one day apart; minutes and hours are whole units cut from the exact interval.
        val days = org.joda.time.Days.daysBetween(pubDateTime.toLocalDate(), nowDateTime.toLocalDate()).days
        val minutes = org.joda.time.Minutes.minutesBetween(pubDateTime, nowDateTime).minutes
        val hours = org.joda.time.Hours.hoursBetween(pubDateTime, nowDateTime).hours
        //负数，显示具体时间
        return if(days<0){
            TimeUtil.toString(this,"MMM dd, yyyy hh:mm a z")
        }else if(days == 0){
            if (hours >= 1) {
                // Minutes left after whole hours, 0 to 59; e.g. 95 minutes gives hours 1 and
                // remainMinutes 35, which picks the hour-and-minutes string.
                val remainMinutes = minutes-hours*60
                when {
                    hours == 1 && remainMinutes <=0 -> String.format(getCompatString(R.string.short_news_hr_ago), hours)
                    hours == 1 && remainMinutes == 1 -> String.format(getCompatString(R.string.short_news_hr_min_ago), hours,remainMinutes)
                    hours > 1 && remainMinutes <= 0-> String.format(getCompatString(R.string.short_news_hrs_ago), hours)
                    hours > 1 && remainMinutes == 1-> String.format(getCompatString(R.string.short_news_hrs_min_ago), hours,remainMinutes)
                    hours == 1 && remainMinutes > 1-> String.format(getCompatString(R.string.short_news_hr_mins_ago), hours,remainMinutes)
                    else-> String.format(getCompatString(R.string.short_news_hrs_mins_ago), hours,remainMinutes)
                }
            } else {
                // Up to one minute, including a slightly future time on the same day, reads as one
                // minute ago.
                if(minutes<=1){
                    String.format(getCompatString(R.string.short_news_min_ago),1)
                }else{
                    String.format(getCompatString(R.string.short_news_mins_ago),minutes)
                }

            }
        }else if (days==1){
            // On the previous calendar day the elapsed whole hours are shown, e.g. published 22:00
            // and now 03:00 gives 5.
            String.format(getCompatString(R.string.short_news_hrs_ago), hours)
        } else {
            val curYear = TimeUtil.toString(current,"yyyy")
            val pubYear = TimeUtil.toString(this,"yyyy")
            if (pubYear == curYear) TimeUtil.toString(this,"MMM dd hh:mm:ss a z")
            else TimeUtil.toString(this,"MMM dd, yyyy hh:mm a z")
        }
    }
}
