/*
 * Renders the US market "today" summary as one list row. onCreateViewHolder inflates the row
 * layout into a MarketsUSTodayViewHolder, and onBindViewHolder fills its fixed slots from
 * MarketResponse.Today.items and sets up the clicks. The expanded state is stored on the item
 * itself (isOpen), so it survives recycling and rebinding. A header click flips that flag, asks
 * the adapter to rebind this position, and then reports the new state to the listener. A click on
 * an entry opens a screen chosen by the entry's id and logs that id to analytics.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayEarningsDividendsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageToday52WeekHighLowActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayTopDropActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayIPOActivity

import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the US market "today" summary card: a collapsible grid of up to seven entries.
 */
class MarketsUSTodayViewBinder constructor(
    val listener: OnMarketsUSTodayViewBinderListener
) : ItemViewBinder<MarketResponse.Today, MarketsUSTodayViewHolder>() {

    /**
     * Receives the new expanded state after each header click. By then the item has already been
     * flipped and the adapter notified.
     */
    interface OnMarketsUSTodayViewBinderListener {
        fun changeOpenState(isOpen: Boolean)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSTodayViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = inflater.inflate(R.layout.list_item_market_us_today, parent, false)
        return MarketsUSTodayViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsUSTodayViewHolder, item: MarketResponse.Today) {

        val context = holder.itemView.context
        // All seven slots use this lambda. It writes one entry's name and count, picks the color
        // for the count, and replaces the slot's click listener, so a bound slot never keeps the
        // handler of an earlier entry.
        val bindTodayItem: (todayItem: MarketResponse.Today.TodayItem, ll: LinearLayout, tvName: TextView, tvNum: TextView) -> Unit =
            { todayItem, ll, tvName, tvNum ->
                ll.setOnClickListener {
                    // run makes the Context the receiver, so in each branch "this" is the Context
                    // passed to the launcher. An id not listed here opens nothing, but the
                    // analytics call below still runs.
                    context.run {
                        when (todayItem.id) {
                            "earnings" -> {//"公司财报" 今日财报分红
                                openPackageTodayEarningsDividendsActivity(this, todayItem.name, todayItem.id)
                            }
                            "dividends" -> {//"分红" 今日财报分红
                                openPackageTodayEarningsDividendsActivity(this, todayItem.name, todayItem.id)
                            }
                            "ipos" -> {//"ipo" 今日ipo
                                openPackageTodayIPOActivity(this, todayItem.name, todayItem.id)
                            }
                            "top" -> {//"异动股" 今日异动股 涨幅
                                openPackageTodayTopDropActivity(this, todayItem.name, todayItem.id)
                            }
                            "drop" -> {//"异动股" 今日异动股 跌幅
                                openPackageTodayTopDropActivity(this, todayItem.name, todayItem.id)
                            }
                            "week52_new_high" -> {//"新高" 52周新高新低
                                openPackageToday52WeekHighLowActivity(this, todayItem.name, todayItem.id)
                            }
                            "week52_new_low" -> {//"新低" 52周新高新低
                                openPackageToday52WeekHighLowActivity(this, todayItem.name, todayItem.id)
                            }
                        }
                    }
                    FirebaseAnalyticsModel.logUSStockTodaySummary(todayItem.id)

                }
                tvName.text = todayItem.name
                tvNum.text = todayItem.count.toString()
                tvNum.setTextColor(
                    when (todayItem.id) {
                        "top" -> getMarketColor(true)
                        "drop" -> getMarketColor(false)
                        else -> getCompatColor(R.color.base_main_text)
                    }
                )
            }


        // The click changes the model, not the views. notifyItemChanged runs onBindViewHolder
        // again, and that applies the arrow and row visibility below. adapterPosition is read when
        // the click happens, so the row's current position is used even if the list has shifted
        // since binding.
        holder.fl.setOnClickListener {
            item.isOpen = !item.isOpen
            adapter.notifyItemChanged(holder.adapterPosition)
            listener.changeOpenState(item.isOpen)
        }
        // When collapsed, llLine2 and llLine3 are GONE, so they take no space and only the rest of
        // the card stays visible.
        if (item.isOpen) {
            holder.ivArrow.setImageResource(R.mipmap.ic_base_item_arrow_up)
            holder.llLine2.visibility = View.VISIBLE
            holder.llLine3.visibility = View.VISIBLE
        } else {
            holder.ivArrow.setImageResource(R.mipmap.ic_base_item_arrow_down)
            holder.llLine2.visibility = View.GONE
            holder.llLine3.visibility = View.GONE
        }

        // Entries fill slots in list order. For example, with five items, slots 1 to 5 are bound
        // and slots 6 and 7 are not touched here; entries after the seventh are never shown.
        item.items.let {
            if (it.isNotEmpty()) {
                bindTodayItem(item.items[0], holder.llData1, holder.tvName1, holder.tvNum1)
            }
            if (it.size > 1) {
                bindTodayItem(item.items[1], holder.llData2, holder.tvName2, holder.tvNum2)
            }
            if (it.size > 2) {
                bindTodayItem(item.items[2], holder.llData3, holder.tvName3, holder.tvNum3)
            }
            if (it.size > 3) {
                bindTodayItem(item.items[3], holder.llData4, holder.tvName4, holder.tvNum4)
            }
            if (it.size > 4) {
                bindTodayItem(item.items[4], holder.llData5, holder.tvName5, holder.tvNum5)
            }
            if (it.size > 5) {
                bindTodayItem(item.items[5], holder.llData6, holder.tvName6, holder.tvNum6)
            }
            if (it.size > 6) {
                bindTodayItem(item.items[6], holder.llData7, holder.tvName7, holder.tvNum7)
            }
        }
    }
}
