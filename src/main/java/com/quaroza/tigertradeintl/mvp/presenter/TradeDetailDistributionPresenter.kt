/*
 * Drives a once-per-second count-down clock for the view and loads the trade distribution for a
 * symbol. The clock's disposable is kept so the clock starts only when none exists or the last one
 * is disposed, and so it can be stopped explicitly. Distribution loads run only after
 * setAllowLoad(true) and never overlap, because isLoading guards them.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailDistributionContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TradeDetailDistributionPresenter @Inject constructor(rootView: TradeDetailDistributionContract.View, model: TradeDetailDistributionContract.Model) :
    BasePresenter<TradeDetailDistributionContract.View, TradeDetailDistributionContract.Model>(rootView, model) {

    private var isLoading = false
    private var allowLoad: Boolean = false

    private var openMarketCountDownTimerDisposable: Disposable? = null
    private var openMarketCountDownCurrentTime: Long = 0

    /**
     * Starts the clock from QuoteTime.serverTime when none is running; a call while one runs
     * changes nothing. With interval(0, 1 s), the first tick shows the start time at once, the
     * next shows start+1000, then start+2000, one step per second.
     */
    fun checkStartOpenMarketCountDownTimer() {
        if (openMarketCountDownTimerDisposable == null || openMarketCountDownTimerDisposable!!.isDisposed) {
            openMarketCountDownCurrentTime = QuoteTime.serverTime
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable -> openMarketCountDownTimerDisposable = disposable }
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    rootView!!.refreshCountDownTime(openMarketCountDownCurrentTime)
                    openMarketCountDownCurrentTime += 1000
                }
        }
    }

    /**
     * Nulling the field after disposing lets the next checkStartOpenMarketCountDownTimer start a
     * new clock.
     */
    fun stopOpenMarketCountDownTimer() {
        if (openMarketCountDownTimerDisposable != null) {
            openMarketCountDownTimerDisposable!!.dispose()
        }
        openMarketCountDownTimerDisposable = null
    }

    fun setAllowLoad(allowLoad: Boolean) {
        this.allowLoad = allowLoad
    }

    fun loadDistribution(symbol: String) {
        // A skipped call still calls hideLoading, so the view's loading state is cleared even when
        // no request is made.
        if (isLoading || !allowLoad) {
            rootView!!.hideLoading()
            return
        }
        isLoading = true
        model!!.loadDistribution(symbol).subscribe(Consumer { tradeDistributionItems ->
            isLoading = false
            rootView!!.hideLoading()
            rootView!!.loadDistributionSuccess(tradeDistributionItems)
        }, Consumer {
            rootView!!.hideLoading()
            isLoading = false
            rootView!!.loadDistributionFailed()
        })
    }
}
