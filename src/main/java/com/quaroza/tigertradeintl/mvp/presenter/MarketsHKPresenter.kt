/*
 * Refreshes HK market data on a ten-second timer and hands the two parts of each result to the
 * view. startTimer disposes any earlier timer before starting a new one, and stopTimer disposes
 * and clears it; each tick calls getHKMarket, which skips the tick while a fetch is still loading.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class MarketsHKPresenter @Inject constructor(rootView: MarketsHKContract.View, model: MarketsHKContract.Model) : BasePresenter<MarketsHKContract.View, MarketsHKContract.Model>(rootView, model) {

    companion object {
        /**
         * Milliseconds; used as both the initial delay and the period, so the first refresh comes
         * 10 s after startTimer.
         */
        const val REFRESH_DATA_INTERVAL : Long = 10000
    }

    private var isLoading = false
    private var subscription: Disposable? = null

    fun startTimer() {
        subscription?.dispose()
        // Ticks are observed on the main thread, and the stream goes through bindLifecycle with
        // the ON_PAUSE event before subscribing.
        subscription = Observable.interval(REFRESH_DATA_INTERVAL, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    getHKMarket()
                }
    }

    fun stopTimer() {
        subscription?.dispose()
        subscription = null
    }

    fun getHKMarket() {
        if (isLoading) return
        model.getHKMarket()
                .doOnSubscribe {
                    isLoading = true
                    rootView.showProgressBar()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            // The result is a pair; its first and second values go to the view as
                            // separate arguments.
                            rootView.getHKMarketSuccess(it.first, it.second)
                            isLoading = false
                            rootView.hideProgressBar()
                        },
                        {
                            if (it is CustomException) {
                                rootView.getHKMarketFail(it.message)
                            }
                            isLoading = false
                            rootView.hideProgressBar()

                        }
                )
    }

}
