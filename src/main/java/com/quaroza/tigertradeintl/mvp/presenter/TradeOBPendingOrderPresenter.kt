/*
 * Loads the account's pending orders for a view, either once on demand or repeatedly from a
 * polling timer. startTimer emits ticks that each call getActiveOrder, and stopTimer cancels them.
 * The shared isLoading flag makes a tick that arrives while a request is in flight return without
 * sending another request.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeOBPendingOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 当前挂单
 */
class TradeOBPendingOrderPresenter @Inject constructor(rootView: TradeOBPendingOrderContract.View, model: TradeOBPendingOrderContract.Model) : BasePresenter<TradeOBPendingOrderContract.View, TradeOBPendingOrderContract.Model>(rootView, model) {

    private var isLoading = false
    private var isCancellingOrder = false;

    companion object {
        /**
         * Polling period: after the first tick, ticks come every 10 s.
         */
        private const val REFRESH_DATA_INTERVAL: Long = 10000
        /**
         * Delay before the first tick. With the period above, requests fire about 1 s, 11 s and 21
         * s after startTimer.
         */
        private const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH =  1000L
    }

    private var disposable: Disposable? = null

    fun startTimer() {
        // Ticks are observed on the main thread because the subscriber calls into the view, and
        // the timer is bound to the lifecycle with the ON_PAUSE event.
        disposable = Observable.interval(SUBMIT_ORDER_REQUEST_DELAY_REFRESH, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle<Long>(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    getActiveOrder()
                }
    }

    fun stopTimer() {
        disposable?.dispose()
        // Clearing the reference means a second stopTimer call does nothing.
        disposable = null
    }

    fun getActiveOrder() {
        // Drops the call while an earlier request is pending. doOnDispose and both subscribe
        // branches clear the flag so a later call can run.
        if (isLoading) return
        model.getActiveOrder()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose{
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    rootView.getActiveOrderSuccess(result)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Only CustomException messages reach the view; other errors just hide the
                    // loading indicator.
                    if (it is CustomException) {
                        rootView.getActiveOrderFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

}
