/*
 * Loads an account's active orders and can poll them on a timer. getActiveOrder records the
 * account id that each timer tick reuses, so startTimer fetches nothing until getActiveOrder has
 * been called at least once. Polling stops on stopTimer or when the view reaches ON_PAUSE. Each
 * poll goes through the same isLoading guard as a manual call.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperPendingOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TradePaperPendingOrderPresenter @Inject constructor(
    rootView: TradePaperPendingOrderContract.View,
    model: TradePaperPendingOrderContract.Model,
) :
    BasePresenter<TradePaperPendingOrderContract.View, TradePaperPendingOrderContract.Model>(
        rootView,
        model

    ) {

    private var disposable: Disposable? = null
    private var accountId: String? = null
    private var isLoading = false

    fun startTimer() {
        // The first tick arrives 1000 ms after subscribing and the rest follow every 10000 ms, all
        // delivered on the main thread, for example at 1 s, 11 s and 21 s.
        disposable = Observable.interval(
            SUBMIT_ORDER_REQUEST_DELAY_REFRESH,
            REFRESH_DATA_INTERVAL,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                accountId?.let { getActiveOrder(it) }
            }
    }

    fun stopTimer() {
        disposable?.dispose()
        disposable = null
    }

    fun getActiveOrder(
        accountId: String,
    ) {
        // The id is stored before the isLoading check, so even a dropped call changes the account
        // that later ticks poll.
        this.accountId = accountId
        if (isLoading) return
        model.getActiveOrder(accountId)
            .doOnSubscribe {
                rootView.showLoading()
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getActiveOrderSuccess(it)
                rootView.hideLoading()
                isLoading = false
            }, {
                if (it is CustomException) {
                    rootView.getActiveOrderFail(it.message)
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
