/*
 * Drives the intraday (hour-minute) chart and the trade-tick list for one stock. The caller must
 * call init, set stockDetail and call setAllowLoad(true), or every load returns early. The chart
 * loads once through loadDataAfterUpdateStockDetailOnce, then through a 6-second timer during the
 * US extended market. The chart result is read back from the shared ChartDataContainer. Ticks are
 * paged backwards from the newest, using the beginIndex of the last response as the upper bound of
 * the next page. A separate one-second timer counts server time upward for an open-market
 * countdown, and all timers and requests end at ON_PAUSE.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailTimelyContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class TradeDetailTimelyPresenter
@Inject constructor(
    rootView: TradeDetailTimelyContract.View,
    model: TradeDetailTimelyContract.Model
) :
    BasePresenter<TradeDetailTimelyContract.View, TradeDetailTimelyContract.Model>(
        rootView,
        model
    ) {

    companion object {
        /**
         * Tick page size: each older page covers at most 30 indexes below the previous response's
         * beginIndex.
         */
        private const val PAGE_NUMBER = 30
        private const val REFRESH_TIMELY_CHART_INTERVAL = 6000L
    }

    val period = ChartPeriod.hourMinute
    private lateinit var symbol: String
    var stockDetail: StockDetail? = null
    // One-shot latch that is never reset here, so later stockDetail updates rely on the timer to
    // refresh the chart.
    private var hasGetTimelyChartDataAfterUpdateStockDetail = false
    private var isLoadingTimelyChartData = false
    private var isLoadingTick = false
    // Counts older pages loaded since the last refresh; a refresh is refused while this is above
    // zero, which is why loadTickAfterScrollToTop resets it first.
    private var currentPage = 0
    // Last tick response: its beginIndex bounds the next older page, and a value of 0 means every
    // tick has been loaded.
    private var tradeTickResponse: TradeTickResponse? = null
    private var openMarketCountDownTimerDisposable: Disposable? = null
    // Milliseconds, seeded from QuoteTime.serverTime and advanced by 1000 on each tick.
    private var openMarketCountDownCurrentTime = 0L
    private var allowLoad: Boolean = false

    fun setAllowLoad(allowLoad: Boolean) {
        this.allowLoad = allowLoad
    }

    fun init(symbol: String) {
        this.symbol = symbol
    }

    fun startTimelyChartTimer() {
        Observable.interval(
            REFRESH_TIMELY_CHART_INTERVAL,
            REFRESH_TIMELY_CHART_INTERVAL, TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                if (QuoteTime.duringUsExtendedMarket) {
                    loadTimelyChartData()
                }
            }
    }

    fun checkStartOpenMarketCountDownTimer() {
        // Keeps a single countdown running; once the handle is disposed, for example at ON_PAUSE,
        // a new call restarts the count from the current server time.
        if (openMarketCountDownTimerDisposable != null && !openMarketCountDownTimerDisposable!!.isDisposed) {
            return
        }
        openMarketCountDownCurrentTime = QuoteTime.serverTime
        // With an initial delay of 0 the view gets the seed time at once, then seed + 1000, seed +
        // 2000 and so on each second.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The handle is kept so stopOpenMarketCountDownTimer can cancel the countdown and
                // the guard above can detect one that is still running.
                openMarketCountDownTimerDisposable = it
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                rootView.refreshCountDownTime(openMarketCountDownCurrentTime)
                openMarketCountDownCurrentTime += 1000L
            }
    }

    fun stopOpenMarketCountDownTimer() {
        openMarketCountDownTimerDisposable?.dispose()
        openMarketCountDownTimerDisposable = null
    }

    /**
     * 只在更新完stockDetail之后加载一次,后续定时器更新图表数据
     */
    fun loadDataAfterUpdateStockDetailOnce() {
        if (!hasGetTimelyChartDataAfterUpdateStockDetail && stockDetail != null && allowLoad) {
            hasGetTimelyChartDataAfterUpdateStockDetail = true
            loadTimelyChartData()
        }
    }

    fun loadTimelyChartData() {
        if (stockDetail == null || isLoadingTimelyChartData || !allowLoad) {
            return
        }
        // Set before subscribing; doFinally clears it again, which also covers disposal at
        // ON_PAUSE.
        isLoadingTimelyChartData = true
        QuoteModel.loadNewChartData(stockDetail!!, period)
            .doFinally { isLoadingTimelyChartData = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                isLoadingTimelyChartData = false
                // The emitted value is not used; the chart for this stockDetail and period is read
                // from ChartDataContainer.
                val timeData = ChartDataContainer.getInstance().getTimeData(stockDetail, period)
                rootView.getTimelyChartDataSuccess(timeData)
            }, {
                isLoadingTimelyChartData = false
                // An error with a null message is not reported to the view.
                rootView.getTimelyChartDataFailed(it.message ?: return@subscribe)
            })
    }

    fun loadTickAfterScrollToTop() {
        currentPage = 0
        loadTick(true)
    }

    /**
     * refreshData : 是否第一页数据
     */
    fun loadTick(refreshData: Boolean) {
        if (stockDetail == null || isLoadingTick) {
            rootView.hideLoading()
            return
        }
        if (!refreshData && tradeTickResponse != null && tradeTickResponse!!.beginIndex == 0) {
            //已加载全部
            rootView.hideLoading()
            return
        }
        // This reads as (refreshData && currentPage > 0) || !allowLoad: a refresh after older
        // pages were loaded is ignored unless currentPage was reset, and nothing loads while
        // allowLoad is false.
        if (refreshData && currentPage > 0 || !allowLoad) {
            rootView.hideLoading()
            return
        }
        isLoadingTick = true

        // -1 for both bounds asks for the newest page; a refresh also sets currentPage back to 0.
        val beginIndex = if (refreshData) {
            currentPage = 0
            -1
        } else tradeTickResponse?.beginIndex ?: run {
            isLoadingTick = false
            rootView.hideLoading()
            return
        }
        // Despite its name, endIndex holds the lower bound. Example: previous beginIndex 100 gives
        // 70 to 100, and 20 gives 0 to 20, because the result is clamped at 0.
        val endIndex = if (refreshData) -1 else {
            //本地分页, begin = end - limit(pageSize); end = response.beginIndex
            (beginIndex - PAGE_NUMBER).let { if (it < 0) 0 else it }
        }

        QuoteModel.loadTradeTick(symbol, endIndex, beginIndex)
            .doFinally { isLoadingTick = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                isLoadingTick = false
                rootView.hideLoading()
                if (!refreshData) {
                    // Only older pages are counted, so after a refresh currentPage stays 0.
                    currentPage++
                }
                // Replacing the response means the next older page starts below this one; after a
                // refresh, paging starts again from the newest ticks.
                tradeTickResponse = it
                rootView.loadTickListDataSuccess(it, refreshData)
            }, {
                rootView.hideLoading()
                isLoadingTick = false
                rootView.loadTickListDataFailed(it.message ?: return@subscribe)
            })
    }
}
