/*
 * Drives a stock screen's periodic refresh and loads one instrument's position and open orders
 * into the view. Each load returns early when AuthModel.isDeposit() is false. startTimer asks the
 * view to refresh on a fixed schedule. Each load keeps its own busy flag, so a call made while its
 * request is still running starts no second request. Results go to the view's success callbacks,
 * and only CustomException failures reach its fail callbacks.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOBOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StockDetailPositionOBOrderPresenter @Inject constructor(rootView: StockDetailPositionOBOrderContract.View,
                                                               model: StockDetailPositionOBOrderContract.Model
) : BasePresenter<StockDetailPositionOBOrderContract.View, StockDetailPositionOBOrderContract.Model>(rootView, model) {

    companion object {
        /**
         * Milliseconds between refresh ticks: 10 * 1000 = 10000, i.e. 10 s.
         */
        private const val REFRESH_DATA_INTERVAL: Long = 10 * 1000
        /**
         * Delay before the first tick: 1000 ms, so refreshes fall at 1 s, 11 s, 21 s and so on
         * after startTimer.
         */
        private const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH: Long = 1 * 1000
    }

    /**
     * True while an open-order request is pending; getIndividualOpenOrder reads it to drop calls
     * that would overlap that request.
     */
    private var isLoadingOrder = false
    private var isLoadingPosition = false

    fun startTimer() {
        // RxJava's interval ticks on the computation scheduler by default, so observeOn moves
        // refreshData to the main thread. The subscription is bound with ON_PAUSE, so ticks resume
        // only after another startTimer call.
        Observable.interval(SUBMIT_ORDER_REQUEST_DELAY_REFRESH, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { rootView.refreshData() }
    }

    fun getIndividualPosition(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?) {
        if (!AuthModel.isDeposit()) {
            return
        }
        // A call made while a position request is pending returns here and is not queued.
        if (isLoadingPosition) return
        // The flag is set on subscribe and cleared on success, on error and on dispose, so a
        // request cut off by the lifecycle binding cannot leave it stuck true.
        model.getIndividualPosition(symbol, expiry, strike, right, secType)
                .doOnSubscribe { isLoadingPosition = true }
                .doOnDispose { isLoadingPosition = false }
                .`as`(bindLifecycle()).subscribe({ holding ->
                    rootView.getIndividualPositionSuccess(holding)
                    isLoadingPosition = false
                }, { throwable ->
                    if (throwable is CustomException) {
                        // Only CustomException messages reach the view; any other error just
                        // clears the flag below.
                        rootView.getIndividualPositionFail(throwable.message)
                    }
                    isLoadingPosition = false
                })
    }

    fun getIndividualOpenOrder(symbol: String, expiry: String?, strike: String?, right: String?) {
        if (!AuthModel.isDeposit()) {
            return
        }
        if (isLoadingOrder) return
        // Uses the same flag pattern as getIndividualPosition with isLoadingOrder; unlike it, no
        // secType is passed to the model.
        model.getIndividualOpenOrder(symbol, expiry, strike, right).
        doOnSubscribe { isLoadingOrder = true }
            .doOnDispose { isLoadingOrder = false }
            .`as`(bindLifecycle())
            .subscribe({ omnibusOrders ->
                rootView.getIndividualOpenOrderSuccess(omnibusOrders)
                isLoadingOrder = false
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.getIndividualOpenOrderFail(throwable.message)
                }
                isLoadingOrder = false
            })
    }
}
