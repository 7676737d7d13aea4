/*
 * Refreshes a stock detail screen on a timer and loads the current position and open orders for
 * one StockDetail into the view. Both loads return early when AuthModel.isDeposit() is false or
 * the detail has isIndex set. Each load holds a busy flag, so overlapping calls, such as those
 * from repeated refresh ticks, are dropped. Only the symbol of the StockDetail is sent to the
 * model. Success results go to the view, and only CustomException failures are reported to it.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StockDetailPositionOrderPresenter @Inject constructor(rootView: StockDetailPositionOrderContract.View,
                                                            model: StockDetailPositionOrderContract.Model
) : BasePresenter<StockDetailPositionOrderContract.View, StockDetailPositionOrderContract.Model>(rootView, model) {

    companion object {
        /**
         * 10 * 1000 ms = 10 s between refresh ticks after the first.
         */
        private const val REFRESH_DATA_INTERVAL: Long = 10 * 1000
        /**
         * The first tick comes 1000 ms after startTimer; with the 10 s period, ticks fall at 1 s,
         * 11 s, 21 s.
         */
        private const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH: Long = 1 * 1000
    }

    /**
     * Busy flag for getIndividualOpenOrder; isLoadingPosition below plays the same role for
     * positions.
     */
    private var isLoadingOrder = false
    private var isLoadingPosition = false

    fun startTimer() {
        // refreshData runs on the main thread. The subscription is bound with ON_PAUSE, so after a
        // pause startTimer has to be called again for ticks to resume.
        Observable.interval(SUBMIT_ORDER_REQUEST_DELAY_REFRESH, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { rootView.refreshData() }
    }

    fun getIndividualPosition(stockDetail: StockDetail) {
        if (!AuthModel.isDeposit()) {
            return
        }
        // No position is requested for an index detail, and the view gets neither a success nor a
        // fail callback.
        if (stockDetail.isIndex) {
            return
        }
        if (isLoadingPosition) return
        // The flag is set on subscribe and reset on success, error and dispose, so a disposal
        // mid-request does not block later calls.
        model.getIndividualPosition(stockDetail.symbol).doOnSubscribe { isLoadingPosition = true }
            .doOnDispose { isLoadingPosition = false }
            .`as`(bindLifecycle()).subscribe({ holding ->
                rootView.getIndividualPositionSuccess(holding)
                isLoadingPosition = false
            }, { throwable ->
                if (throwable is CustomException) {
                    // Errors other than CustomException skip the view and only reset the flag.
                    rootView.getIndividualPositionFail(throwable.message)
                }
                isLoadingPosition = false
            })
    }

    fun getIndividualOpenOrder(stockDetail: StockDetail) {
        if (!AuthModel.isDeposit()) {
            return
        }
        if (stockDetail.isIndex) {
            return
        }
        if (isLoadingOrder) return
        // Mirrors getIndividualPosition with isLoadingOrder, sending only stockDetail.symbol.
        model.getIndividualOpenOrder(stockDetail.symbol).doOnSubscribe { isLoadingOrder = true }
            .doOnDispose { isLoadingOrder = false }
            .`as`(bindLifecycle()).subscribe({ orders ->
                rootView.getIndividualOpenOrderSuccess(orders)
                isLoadingOrder = false
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.getIndividualOpenOrderFail(throwable.message)
                }
                isLoadingOrder = false
            })
    }
}
