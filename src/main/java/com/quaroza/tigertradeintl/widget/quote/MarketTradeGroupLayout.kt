/*
 * A container with two header labels over two child views: a tick-by-tick trade list and a trade
 * distribution view. Clicking a label sets currentTab, and updateTab then recolors both labels and
 * shows one child while hiding the other. Contract, previous close, latest price, sample data and
 * load requests are passed on to one or both children. During a touch gesture it asks ancestors
 * not to intercept, and it keeps refreshView disabled from down until up or cancel.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse

/*
*逐笔、分布布局
 */
class MarketTradeGroupLayout : LinearLayout {
    private lateinit var tradeTickLayout: MarketTradeTickLayout
    private lateinit var tradeDistributionLayout: MarketTradeDistributionLayout
    private lateinit var tvDetail: TextView
    private lateinit var tvDistribution: TextView
    /**
     * Optional view that is disabled while a finger is down on this layout and re-enabled on up or
     * cancel; when null, no toggling happens.
     */
    var refreshView: View? = null


    //当前选中的表
    private var currentTab = TAB_DETAIL

    companion object {
        const val TAB_DISTRIBUTION = 1 //成交分布
        const val TAB_DETAIL = 0    //成交逐笔
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    private fun init(context: Context) {
        val viewGroup = LayoutInflater.from(context).inflate(R.layout.layout_market_trade_group, this)
        tvDetail = viewGroup.findViewById<TextView>(R.id.tv_market_trade_group_detail)
        tvDistribution = viewGroup.findViewById<TextView>(R.id.tv_market_trade_group_distribution)
        tradeTickLayout = viewGroup.findViewById<MarketTradeTickLayout>(R.id.tick_market_trade_group)
        tradeDistributionLayout = viewGroup.findViewById<MarketTradeDistributionLayout>(R.id.distribution_market_trade_group)
        tradeTickLayout.run {
            // Gives the tick child a reference back to this container.
            this.parentView = this@MarketTradeGroupLayout
        }
        tvDetail.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                if(currentTab != TAB_DETAIL){
                    currentTab = TAB_DETAIL
                    updateTab()
                }
            }
        })
        tvDistribution.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                if(currentTab != TAB_DISTRIBUTION){
                    currentTab = TAB_DISTRIBUTION
                    updateTab()
                }
            }
        })
    }

    fun updateContract(symbol: String) {
        tradeTickLayout.run {
            updateContract(symbol)
        }
        tradeDistributionLayout.run { updateContract(symbol) }
        // Reapplies colors and visibility for the current tab after a contract change, so a
        // selected distribution tab stays shown.
        updateTab()
    }

    fun updatePreClose(preClose: Double) {
        tradeTickLayout.run { updatePreClose(preClose) }
        tradeDistributionLayout.run { updatePreClose(preClose) }
    }

    fun updateLatestPrice(latestPrice: Double) {
        // Only the distribution child receives the latest price.
        tradeDistributionLayout.run { updateLatestPrice(latestPrice) }
    }

    //加载数据
    fun loadData() {
        // Both children load in the same call, whichever tab is visible; the tick load is passed
        // true.
        tradeTickLayout.run { loadTick(true) }
        tradeDistributionLayout.run { loadDistribution() }
    }

    fun setSampleData(tradeTickResponse: TradeTickResponse){
        // Sample data goes only to the tick child.
        tradeTickLayout.run { setSampleData(tradeTickResponse) }
    }

    private fun updateTab(){
        when(currentTab){
            TAB_DETAIL -> {
                tvDetail.run {
                    this.setTextColor(getCompatColor(R.color.base_main_text))
                }
                tvDistribution.run {
                    this.setTextColor(getCompatColor(R.color.base_third_text))
                }
                tradeTickLayout.run {
                    this.visibility = View.VISIBLE
                }
                tradeDistributionLayout.run {
                    this.visibility = View.GONE
                }
            }
            TAB_DISTRIBUTION -> {
                tvDistribution.run {
                    this.setTextColor(getCompatColor(R.color.base_main_text))
                }
                tvDetail.run {
                    this.setTextColor(getCompatColor(R.color.base_third_text))
                }
                tradeTickLayout.run {
                    this.visibility = View.GONE
                }
                tradeDistributionLayout.run {
                    this.visibility = View.VISIBLE
                }
            }
        }

    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // On every down event, ancestors are told not to intercept the rest of this
                // gesture, while super's intercept result is still returned unchanged.
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return intercept
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // This toggle runs before super dispatches, so refreshView is already disabled
                // when the children receive the down event.
                refreshView?.isEnabled = false
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                refreshView?.isEnabled = true
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
