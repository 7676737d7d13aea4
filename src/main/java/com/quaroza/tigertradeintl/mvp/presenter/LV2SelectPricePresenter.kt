/*
 * Polls two data sources for a price-selection screen: the stock detail and the level-2 ask/bid
 * order book. Each source has its own 6-second interval timer that fires first at once. Each tick
 * calls a private fetch that returns early while that source's previous request is still running,
 * so slow responses do not pile up overlapping calls. Each in-flight flag is set on subscribe and
 * cleared on success, error or disposal. Timers and requests are bound through bindLifecycle with
 * ON_PAUSE, so a start method must be called again to resume polling once that binding ends it.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.LV2SelectPriceContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LV2SelectPricePresenter @Inject internal constructor(
    rootView: LV2SelectPriceContract.View,
    model: LV2SelectPriceContract.Model
) : BasePresenter<LV2SelectPriceContract.View, LV2SelectPriceContract.Model>(rootView, model) {

    /**
     * One flag per request type, so a slow order-book call never blocks stock-detail polling, and
     * the reverse.
     */
    private var isLoadingStockDetail: Boolean = false
    private var isLoadingLv2AskBid: Boolean = false

    fun startGetStockDetailTimer(symbol: String){
        // The first tick fires at 0 ms and then every 6000 ms (0 s, 6 s, 12 s…); observeOn
        // delivers the ticks on the main thread, where getStockDetail and its view calls start.
        Observable.interval(0, 6000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle<Long>(Lifecycle.Event.ON_PAUSE))
            .subscribe { getStockDetail(symbol) }
    }

    fun startGetLv2AskBidTimer(orderBookType: String,symbol: String){
        // Same 6-second cadence as the stock-detail timer, written in seconds; each call creates a
        // separate timer, though the loading flag still drops overlapping requests.
        Observable.interval(0, 6, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle<Long>(Lifecycle.Event.ON_PAUSE))
            .subscribe { getLv2AskBid(orderBookType,symbol) }
    }

    private fun getLv2AskBid(orderBookType: String,symbol: String) {
        // Drops the tick while the previous order-book request is unfinished; e.g. a 9-second
        // response covers the 6 s tick, which is skipped, and the next request starts at 12 s.
        if (isLoadingLv2AskBid) { return }
        model.getLv2AskBid(orderBookType, symbol)
            .doOnSubscribe {  isLoadingLv2AskBid = true }
            .doOnDispose { isLoadingLv2AskBid = false }
            .`as`(bindLifecycle<AskBidResponse.AskBidHist>(Lifecycle.Event.ON_PAUSE))
            .subscribe({ lv2AskBidResponse ->
                isLoadingLv2AskBid = false
                // Only a non-null result reaches the view.
                if (lv2AskBidResponse != null) {
                    rootView.getLv2AskBidSuccess(lv2AskBidResponse)
                }
            }, {
                // Errors only clear the flag, so the next tick retries with no message to the
                // user.
                isLoadingLv2AskBid = false
            })
    }

    private fun getStockDetail(symbol: String) {
        if (isLoadingStockDetail) { return }
        model.getStockDetail(symbol)
            .doOnSubscribe {
                // The loading indicator is shown for every polled request, not only the first one.
                rootView.showLoading()
                isLoadingStockDetail = true
            }
            .doOnDispose { isLoadingStockDetail = false }
            .`as`(bindLifecycle<StockDetail>(Lifecycle.Event.ON_PAUSE))
            .subscribe({ stockDetailResponse ->
                rootView.getStockDetailSuccess(stockDetailResponse)
                rootView.hideLoading()
                isLoadingStockDetail = false
            }, {
                // Only a CustomException message reaches the view; any other error only hides the
                // indicator and clears the flag, so the next tick retries.
                if (it is CustomException) {
                    rootView.getStockDetailFail(it.message)
                }
                rootView.hideLoading()
                isLoadingStockDetail = false
            })
    }

}
