/*
 * Keeps the open-order list fresh: startTimer emits a first tick after 1000 ms and then one every
 * 10000 ms on the main thread, and each tick calls getOpenOrder, which fetches from the model and
 * passes the result or error to the view. The isLoading flag is shared by every tick, so a tick
 * that arrives while a fetch is still running is dropped instead of stacking requests. stopTimer
 * disposes the ticker kept in disposable, and the ticker is also bound to the ON_PAUSE lifecycle
 * event.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePendingOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TradePendingOrderPresenter @Inject constructor(rootView: TradePendingOrderContract.View, model: TradePendingOrderContract.Model) : BasePresenter<TradePendingOrderContract.View, TradePendingOrderContract.Model>(rootView, model) {

    /**
     * Handle of the current polling subscription; null before startTimer runs and after stopTimer.
     */
    private var disposable: Disposable? = null
    private var isLoading = false

    // Polls the open orders periodically until paused
    fun startTimer() {
        disposable = Observable.interval(
                SUBMIT_ORDER_REQUEST_DELAY_REFRESH,
                REFRESH_DATA_INTERVAL,
                TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    getOpenOrder()
                }
    }

    fun stopTimer() {
        disposable?.dispose()
        // Cleared so that a later stopTimer call only disposes a ticker that is still live.
        disposable = null
    }

    fun getOpenOrder() {
        // Skips the request while a fetch started here is still outstanding; the flag is reset on
        // success, on error or on disposal.
        if(isLoading) return
        model.getOpenOrder()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose {
                    // Resets the flag if the request is disposed before it finishes, so later
                    // polls are not blocked for good.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getOpenOrderSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                },
                        {
                            // Only CustomException messages reach the view; any other error just
                            // hides the loading indicator.
                            if (it is CustomException) {
                                rootView.getOpenOrderFail(it.message)
                            }
                            rootView.hideLoading()
                            isLoading = false
                        })
    }

    companion object {
        private const val REFRESH_DATA_INTERVAL = 10000L
        private const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH = 1000L
    }
}
