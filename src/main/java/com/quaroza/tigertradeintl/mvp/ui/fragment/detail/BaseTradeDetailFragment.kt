/*
 * Base for trade detail fragments that stores the latest StockDetail from updateStockDetail and
 * then calls the subclass hook onStockDetailUpdate. Helpers read that stored detail to test market
 * status and to compute and format the countdown to the next status. Before the first update they
 * report false or 0.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.View
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailActivity

abstract class BaseTradeDetailFragment<P: IPresenter>: BaseInjectFragment<P>(),
    ITradeDetailFragment {

    var stockDetail: StockDetail? = null

    override fun hideTradeButton() {
    }

    override fun showTradeButton(onClickListener: View.OnClickListener) {
    }

    fun reloadStockDetail() {
        // Does nothing unless the host is a TradeDetailActivity.
        if (activity != null && activity is TradeDetailActivity) {
            (activity as TradeDetailActivity).loadDataByPullRefresh()
        }
    }

    override fun updateStockDetail(stockDetail: StockDetail) {
        // The field is assigned before the hook runs, so onStockDetailUpdate sees the new detail.
        this.stockDetail = stockDetail
        onStockDetailUpdate()
    }

    /**
     * True only for status codes 0, 4, 5, 6 or 7; a null detail or any other code gives false.
     */
    fun inMarketClosedTime() =
        stockDetail?.let {
            it.marketStatusCode == 0 || it.marketStatusCode == 4 || it.marketStatusCode == 5
                    || it.marketStatusCode == 6 || it.marketStatusCode == 7
        } == true

    fun inOpenMarketCountDownTime() =
        (stockDetail?.let {
            it.marketStatusCode == 1 &&
                    it.nextMarketStatus != null &&
                    it.nextMarketStatus!!.beginTime > QuoteTime.serverTime
        }) == true

    /**
     * The result can be negative once currentTime passes beginTime; for example, beginTime
     * 1,000,000 and currentTime 940,000 give 60,000.
     */
    fun getOpenMarketCountDownTimeLeft(currentTime: Long): Long {
        return stockDetail?.let {
            if (it.marketStatusCode == 1 && it.nextMarketStatus != null) {
                it.nextMarketStatus!!.beginTime - currentTime
            } else 0
        } ?: 0
    }

    /**
     * Negative input clamps to "00:00:00". Hours wrap modulo a day, so 3,725,000 ms gives 1 h, 2
     * min, 5 s, which formats as "01:02:05".
     */
    fun formatOpenMarketCountDownTimeLeft(timeLeft: Long): String {
        var mTimeLeft = timeLeft
        mTimeLeft = if (mTimeLeft < 0) 0 else mTimeLeft

        val hours = mTimeLeft % (24*60*60*1000) / (60*60*1000)
        val mins = mTimeLeft % (60*60*1000) / (60*1000)
        val secs = mTimeLeft % (60*1000) / 1000

        return (if (hours < 10) "0" else "") + hours + ":" +
                (if (mins < 10) "0" else "") + mins + ":" +
                (if (secs < 10) "0" else "") + secs
    }

    abstract fun onStockDetailUpdate()

}
