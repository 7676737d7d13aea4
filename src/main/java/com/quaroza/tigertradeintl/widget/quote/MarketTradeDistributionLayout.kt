/*
 * Inflates a layout that holds an InnerScrollView and a MarketDistributionView, and passes the
 * contract, preClose, latest price and load calls on to the distribution view. The scroll view's
 * edge callbacks are routed to the view's paging methods, whose return value reports whether no
 * more data will be loaded.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.quaroza.tigertradeintl.R

class MarketTradeDistributionLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private lateinit var marketDistributionView: MarketDistributionView
    private lateinit var innerScrollView: InnerScrollView

    init {
        init(context)
    }

    private fun init(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_market_trade_distribution,this)
        marketDistributionView = root.findViewById(R.id.distribution_market_trade_distribution)
        innerScrollView = root.findViewById(R.id.inner_sv_market_trade_distribution)
        // Reaching the top loads the previous page and reaching the bottom loads the next one;
        // both return true when no further request is made.
        innerScrollView.scrollStateListener = object : InnerScrollView.ScrollStateListener {
            override fun reachTopNoMore() = marketDistributionView.onReachTopNoMore()

            override fun reachBottomNoMore() = marketDistributionView.onReachBottomNoMore()
        }
    }

    fun updateContract(symbol: String) {
        marketDistributionView.updateContract(symbol)
    }

    fun updatePreClose(preClose: Double) {
        marketDistributionView.preClose = preClose
    }

    fun updateLatestPrice(latestPrice: Double) {
        marketDistributionView.latestPrice = latestPrice
    }

    fun loadDistribution() {
        marketDistributionView.loadDistribution()
    }
}
