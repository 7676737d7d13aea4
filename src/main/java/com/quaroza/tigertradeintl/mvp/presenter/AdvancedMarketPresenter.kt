/*
 * Loads stock detail for one symbol and can poll it every six seconds during the US extended
 * session. getStockDetail stores the symbol in key, which startTimer and each tick read, so
 * startTimer does nothing until getStockDetail has run once. Both the timer and each request are
 * bound to ON_PAUSE and end when the view pauses.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AdvancedMarketContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AdvancedMarketPresenter @Inject constructor(
    rootView: AdvancedMarketContract.View,
    model: AdvancedMarketContract.Model
) : BasePresenter<AdvancedMarketContract.View, AdvancedMarketContract.Model>(rootView, model) {

    private var key: String? = null
    private var isLoadingStockDetail = false

    fun startTimer() {
        // No polling when no symbol is known yet or the symbol's region is HK.
        if (key == null) {
            return
        }
        if (Region.getRegionBySymbol(key!!) == Region.HK) {
            return
        }
        // The first tick comes after 6000 ms, then one every 6000 ms; each call to startTimer
        // subscribes a new interval.
        Observable.interval(REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                if (QuoteTime.duringUsExtendedMarket) {
                    key?.let { e -> getStockDetail(e, false) }
                }
            }
    }

    fun getStockDetail(key: String, manualRefresh: Boolean) {
        // key is set before the busy check, so a call dropped because a request is in flight still
        // changes the symbol the timer polls next.
        this.key = key
        if (isLoadingStockDetail) {
            return
        }
        model.getStockDetail(key)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingStockDetail = true
            }
            .doOnDispose {
                isLoadingStockDetail = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    rootView.getStockDetailSuccess(it, manualRefresh)
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                },
                {
                    // Only CustomException messages reach the view, but every error hides loading
                    // and clears the flag.
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                }
            )
    }

    companion object {
        private const val REFRESH_MARKET_INTERVAL = 6000L
    }
}
