/*
 * Keeps the watchlist screen fed. loadData fills WatchlistModel and WatchlistGroupModel, and
 * startTimer runs two main-thread intervals: a 6 s quote reload during the US extended session,
 * and a 250 s view buffer flush. startTimer disposes any earlier intervals first and stopTimer
 * clears both, so repeated start and stop calls never stack timers. The remaining methods send
 * one-off model requests and pass the results to the view, each bound through bindLifecycle.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.WatchlistContract
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 自选股 Presenter
 */
class WatchlistPresenter @Inject constructor(rootView: WatchlistContract.View, model: WatchlistContract.Model) :
    BasePresenter<WatchlistContract.View, WatchlistContract.Model>(rootView, model) {

    companion object {
        /**
         * At this rate the first reload comes 6000 ms after startTimer, not at once.
         */
        const val REFRESH_WATCHLIST_DATA_INTERVAL = 6000L   // 自选股轮询行情时间间隔
        /**
         * That gives 24 buffer flushes for each 6000 ms data tick.
         */
        const val REFRESH_WATCHLIST_INTERVAL = 250L         // 自选股页渐进式刷新的刷新时间间隔
    }

    /**
     * Cleared on the first real check, so expired options are checked at most once per presenter.
     */
    private var checkOptionExpiry = true
    private var dataSubscription: Disposable? = null
    private var uiSubscription: Disposable? = null

    fun loadData(manualRefresh: Boolean) {
        this.rootView.showProgressBar()

        // Position briefs load for the POSITION group, or while firstLoadPosition is set,
        // whichever group is shown.
        if (WatchlistModel.currentGroup == "POSITION" || WatchlistModel.firstLoadPosition) {
            WatchlistModel.loadPositionBriefs()
        }

        WatchlistModel.loadWatchlist(this.getLifecycleOwner(), manualRefresh, rootView.getItemsInCurrentScreen())

        // Group list requests are skipped while isLoadWatchlistGroup is true.
        if (!WatchlistGroupModel.isLoadWatchlistGroup) {
            WatchlistGroupModel.loadWatchlistGroup()
        }
    }

    fun startTimer() {
        dataSubscription?.dispose()
        dataSubscription = Observable.interval(REFRESH_WATCHLIST_DATA_INTERVAL, REFRESH_WATCHLIST_DATA_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                // Outside the US extended session the tick fires but fetches nothing.
                if (QuoteTime.duringUsExtendedMarket) {
                    // false marks the reload as automatic rather than user-triggered.
                    loadData(false)
                }
            }

        uiSubscription?.dispose()
        uiSubscription = Observable.interval(REFRESH_WATCHLIST_INTERVAL, REFRESH_WATCHLIST_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                rootView.updateBuffer()
            }
    }

    fun stopTimer() {
        dataSubscription?.dispose()
        dataSubscription = null

        uiSubscription?.dispose()
        uiSubscription = null
    }

    /**
     * Unsubscribes the TCP quote stream for every symbol in the current watchlist.
     */
    fun unsubQuoteSimple() {
        TCPConnectionModel.unsubQuoteSimple(WatchlistModel.getCurrentWatchlist().map { it.symbol })
    }

    /**
     * 检测有否过期期权，过期超过一天的从自选中移除
     */
    fun checkOptionExpiry() {
        val list = WatchlistModel.getCurrentWatchlist()
        // An empty list returns before the flag is cleared, so a later call can still check.
        if (list.isEmpty()) {
            return
        }
        // In any group other than ALL, the flag stays set, and the check waits for the ALL group.
        if (checkOptionExpiry && WatchlistModel.currentGroup == "ALL") {
            checkOptionExpiry = false
            val codeList = ArrayList<String>()
            val currentTimeMillis = System.currentTimeMillis()
            list.forEach {
                if (it.isOption) {
                    val expiry = it.optionExpiry
                    // 到期后再过一天
                    if (expiry > 0 && currentTimeMillis > expiry + 86400000L) {
                        codeList.add(it.symbol)
                    }
                }
            }
            // Removal also needs TimeUtil.isAfterNineTuesday. If it fails, the flag is still
            // cleared and nothing is retried.
            if (codeList.isNotEmpty() && TimeUtil.isAfterNineTuesday(currentTimeMillis)) {
                val data = codeList.map { SymbolGroup(it, "0") }
                model.removeWatchlist(data).`as`(bindLifecycle())
                    .subscribe({
                        if (it.ret == 0) {
                            // The view receives the count of symbols sent, only when ret is 0.
                            // Errors are just logged.
                            rootView.removeExpiredOptions(data.size)
                        }
                    }, {
                        Timber.e(it.message)
                    })
            }
        }
    }

    fun getMarketNotice() {
        model.getMarketNotice()
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getMarketNoticeSuccess(it)
            }, { Timber.e(it) })
    }

    fun updateWatchlist(groupId: String, list: List<StockMarket>) {
        // Every stock is paired with the same groupId in one batch request.
        val data = list.map { SymbolGroup(it.symbol, groupId) }
        model.updateWatchlist(data)
            .doOnSubscribe { rootView.showLoading() }
            .`as`(bindLifecycle())
            .subscribe({
                if (it.ret == 0) {
                    rootView.updateWatchlistSuccess()
                } else {
                    rootView.updateWatchlistFail(it.msg)
                }
                rootView.hideLoading()
            }, {
                // Only CustomException messages reach the view. Other errors just hide the loading
                // indicator, as both paths do.
                if (it is CustomException) {
                    rootView.updateWatchlistFail(it.message)
                }
                rootView.hideLoading()
            })
    }


}
