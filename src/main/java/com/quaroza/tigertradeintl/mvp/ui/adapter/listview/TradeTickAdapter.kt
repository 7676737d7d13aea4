/*
 * Shows trade ticks in a ListView, merging each response's items into one deduplicated set that
 * keeps growing until clearCache and is re-sorted with TradeTickResponse.COMPARATOR_INDEX_SORT.
 * During market hours, setData marks the indexes of the newest incoming ticks in shimmerCache
 * before the rows are replaced, so the comparison still sees the old rows. getView flashes a row's
 * background once per marked index and colours prices by their difference from preClose, which
 * setPreClose supplies.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter.listview

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.shimmerBg
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse.TradeTickItem

import java.util.Collections

class TradeTickAdapter(context: Context, val listView:ListView) : MyArrayAdapter<TradeTickResponse.TradeTickItem>(context, 0) {

    companion object {
        private const val DEFAULT_VISIBLE_COUNT = 10
    }

    private var preClose: Double = 0.toDouble()
    /**
     * Deduplication relies on TradeTickItem equality, so a tick repeated across responses becomes
     * one row.
     */
    private var dataContainer = HashSet<TradeTickItem>()
    private val data = ArrayList<TradeTickItem>()
    private val shimmerCache = HashSet<Int>()

    fun setData(tradeTickResponse: TradeTickResponse, duringMarket: Boolean) {
        if (duringMarket) {
            refreshShimmerCache(tradeTickResponse)
        }
        clear()
        // Notifications are off so the list redraws once, through the explicit
        // notifyDataSetChanged at the end.
        setNotifyOnChange(false)

        // The set is built from the new items first; HashSet.addAll does not replace equal
        // elements, so the new response's copy of a tick wins over the stored one.
        val set = HashSet(tradeTickResponse.items)
        set.addAll(dataContainer)
        dataContainer = set
        data.clear()
        data.addAll(dataContainer)
        Collections.sort(data, TradeTickResponse.COMPARATOR_INDEX_SORT)
        setDirectly(data)
        notifyDataSetChanged()

    }

    fun setPreClose(preClose: Double) {
        this.preClose = preClose
    }

    fun clearCache() {
        dataContainer.clear()
    }

    private fun refreshShimmerCache(tradeTickResponse: TradeTickResponse) {
        if (tradeTickResponse.items.isCollectionEmpty())
            return
        val items = tradeTickResponse.items
        // This sorts the response's own list in place, so the caller's list is reordered too.
        Collections.sort(items, TradeTickResponse.COMPARATOR_INDEX_SORT)

        val list = this.list
        // The span is last minus first visible position, for example rows 5 to 14 give 9. An empty
        // list falls back to 10.
        val i = if (list.isEmpty()) DEFAULT_VISIBLE_COUNT else listView.lastVisiblePosition - listView.firstVisiblePosition
        if (!isEmpty) {
            val item = getItem(count - 1)
            // If the newest incoming tick is older than the last shown row, the response counts as
            // older data and nothing flashes.
            if (items[items.size - 1].time < item.time) {
                this.shimmerCache.clear()
                return
            }
        }
        val size = items.size
        val min = Math.min(size, i)

        if (min > 0) {
            // Marks the last min ticks of the sorted response; with 30 items and min 9, that is
            // items 21 to 29.
            for (item in items.subList(size - min, size)) {
                this.shimmerCache.add(item.index)
            }
        }

        var i2 = 0
        var index = list.size-1

        // Unmarks the indexes of rows already shown, walking from the end. The check runs after
        // the removal, so up to min+2 rows are unmarked; min 9 clears the last 11.
        while (index >= 0) {
            val item = list[index]
            shimmerCache.remove(item.index)
            if (i2 > min) {
                break
            }
            i2++
            index--
        }

    }

    override fun getView(position:Int, convertView:View?, parent:ViewGroup?):View{

        val item = getItem(position)
        val holder: TradeTickViewHolder
        var newView:View
        if(convertView == null){
            newView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_market_trade_tick, parent, false)
            holder = TradeTickViewHolder(newView)
            newView.tag = holder
        }else{
            newView = convertView
            holder = newView.tag as TradeTickViewHolder
        }
        holder.tvTime.text = TimeUtil.toString(item.time, "hh:mm a")
        holder.tvVol.text = item.volumeCache

        // A zero price is treated as no change instead of being compared with preClose.
        val roc = if(item.price == 0.0) 0.0 else (item.price - preClose)
        holder.tvPrice.text = NumberUtil.formatPrice(item.price)
        holder.tvPrice.setTextColor(roc.getMarketColor())

        // remove is true only the first time, so each marked tick flashes once, even if its row is
        // bound again.
        if(shimmerCache.remove(item.index)){
            // The flash colour follows the sign of the tick's volume change.
            shimmerBg(holder.tvVol.parent as View, 155, item.getVolumeChange().toDouble().getMarketColor())
        }
        holder.adjustTextSize()
        when(item.type){
            "-"->{
                holder.tvType.text = getCompatString(R.string.detail_market_trade_minus)
                holder.tvType.setTextColor(getCompatColor(R.color.base_markets_red))
            }
            "+"->{
                holder.tvType.text = getCompatString(R.string.detail_market_trade_plus)
                holder.tvType.setTextColor(getCompatColor(R.color.base_markets_green))
            }
            else->{
                holder.tvType.text = getCompatString(R.string.detail_market_trade_equal)
                holder.tvType.setTextColor(getCompatColor(R.color.base_markets_green))
            }
        }

        return newView
    }

    class TradeTickViewHolder(val view:View) {

        val tvTime: TextView = view.findViewById(R.id.tv_item_market_trade_tick_time)
        val tvPrice: TextView = view.findViewById(R.id.tv_item_market_trade_tick_price)
        val tvVol: TextView = view.findViewById(R.id.tv_item_market_trade_tick_vol)
        val tvType: TextView = view.findViewById(R.id.tv_item_market_trade_tick_type)

        fun adjustTextSize() {
            // Shrinks the text so that it fits into the given width in pixels
            fun adjust(i:Int, textView:TextView){
                // The extra "H" leaves one character of slack. Text measuring 125 px in 100 px is
                // scaled by 0.8.
                val measureText = textView.paint.measureText(textView.text.toString() +  "H")
                val textSize = textView.textSize
                val f = i.toFloat()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (f < measureText) textSize * (f / measureText) else textSize)
            }
            // Reset to 11sp first because recycled views keep their shrunk size; without this,
            // sizes would shrink further on each bind.
            tvPrice.setTextSize(11f)
            tvTime.setTextSize(11f)
            tvVol.setTextSize(11f)
            adjust(dp2px(47f), tvTime)
            adjust(dp2px(42f), tvPrice)
            adjust(dp2px(35f), tvVol)
        }
    }
}
