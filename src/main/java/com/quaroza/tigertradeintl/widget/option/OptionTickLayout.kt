/*
 * Shows an option's trade ticks in a scrolling list that sits inside other scrolling content.
 * loadTimeTickDataSuccess replaces the adapter's rows and preClose, then jumps to the newest tick
 * unless the user is dragging the list. A scroll listener tracks that drag through a flag. Touches
 * on this layout ask the parent not to intercept them and turn off refreshView until the gesture
 * ends. The adapter colors each tick's price by its difference from preClose. tickAdapter is
 * created in onFinishInflate, so loading or counting before then throws.
 */
package com.quaroza.tigertradeintl.widget.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionTradeData
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.adapter.listview.MyArrayAdapter
import com.quaroza.tigertradeintl.widget.quote.InnerListView

class OptionTickLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * This is true only in SCROLL_STATE_TOUCH_SCROLL. Flinging and idle reset it, so auto-jumping
     * resumes as soon as the finger lifts.
     */
    private var isTradeListViewScroll = false
    /**
     * It is assigned in onFinishInflate. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tickAdapter: TickAdapter
    /**
     * An optional view supplied by the owner. Its enabled state is switched off on each
     * ACTION_DOWN here and back on at ACTION_UP or ACTION_CANCEL.
     */
    var refreshView: View? = null

    init {
        View.inflate(context, R.layout.layout_option_tick, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tickAdapter = TickAdapter(context)
        findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isTradeListViewScroll = true
                } else {
                    isTradeListViewScroll = false
                }
            }
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })
        // In normal transcript mode the list follows new rows only when the last row is already
        // visible.
        findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).transcriptMode = AbsListView.TRANSCRIPT_MODE_NORMAL
        findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).isAllowIntercept = true
        findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).setDivider(null)
        findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).setAdapter(tickAdapter)
    }

    fun loadTimeTickDataSuccess(trades: List<OptionTradeData>, preClose: Double) {
        // Change notifications are off so that clear and addAll don't each trigger a refresh. The
        // single notifyDataSetChanged comes after preClose is set, so the rows render against the
        // new base price.
        tickAdapter.setNotifyOnChange(false)
        tickAdapter.clear()
        tickAdapter.addAll(trades)
        tickAdapter.preClose = preClose
        tickAdapter.notifyDataSetChanged()
        // Position trades.size is one past the last index, which aims the list at its newest tick.
        if (!isTradeListViewScroll && findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo) != null) {
            findViewById<InnerListView>(R.id.inner_lv_time_candle_option_combo).setSelection(trades.size)
        }
    }

    /**
     * This is the adapter's current row count, which equals the size of the last list loaded.
     */
    fun getTickCount(): Int {
        return tickAdapter.count
    }

    /**
     * The parent's decision is returned unchanged. The only extra step is that ACTION_DOWN asks
     * ancestors not to intercept the rest of this gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = super.onInterceptTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN)
            parent.requestDisallowInterceptTouchEvent(true)
        return intercept
    }

    /**
     * Dispatch runs for every touch on the layout, before any child sees it, so refreshView is
     * turned off for the whole gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                refreshView?.isEnabled = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                refreshView?.isEnabled = true
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The resource id is 0 because getView inflates its own row layout.
     */
    inner class TickAdapter(context: Context) : MyArrayAdapter<OptionTradeData>(context, 0) {
        inner class TradeTickViewHolder(val view: View) {
            val tvTime: TextView = view.findViewById(R.id.tv_item_option_tick_time)
            val tvPrice: TextView = view.findViewById(R.id.tv_item_option_tick_price)
            val tvVol: TextView = view.findViewById(R.id.tv_item_option_tick_vol)
        }

        /**
         * While this is 0, every row's change is forced to 0.0.
         */
        var preClose = 0.0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val tickSnapshot = getItem(position) as OptionTradeData
            val holder: TradeTickViewHolder
            val view: View
            // Rows are recycled: a new view caches its TextViews in a holder stored in the tag,
            // and a reused view gets them back from there.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_option_tick, parent, false)
                holder = TradeTickViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as TradeTickViewHolder
            }

            // Times use a 12-hour pattern, e.g. 14:05 shows as "02:05 PM".
            holder.tvTime.text = TimeUtil.toString(tickSnapshot.time, "hh:mm a")
            holder.tvVol.text = NumberUtil.doubleToStringWithUnit(tickSnapshot.volume.toDouble(), true)
            // A price of 2.50 against a preClose of 2.40 gives a change of 0.10, colored as a
            // gain. A zero price or a zero preClose gives 0.0.
            val chg = if (tickSnapshot.price == 0.0 || preClose == 0.0) {
                0.0
            } else tickSnapshot.price - preClose
            holder.tvPrice.text = NumberUtil.formatPrice(tickSnapshot.price)
            holder.tvPrice.setTextColor(chg.getMarketColor())
            return view
        }
    }
}
