/*
 * Drives a paper-trading order screen. It loads a quote by key, the position and asset for an
 * account, and active orders, and it sends new or changed orders, passing each result or failure
 * message to the view. Quote loads use a busy flag and remember the last key given, which a
 * six-second timer reuses to refresh the quote while QuoteTime.duringUsExtendedMarket is true.
 * Place and modify share one busy flag, so only one order request runs at a time. Errors that are
 * not CustomException never reach the view as a message.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PlacePaperBasicOrderContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class PlacePaperBasicOrderPresenter @Inject constructor(
    rootView: PlacePaperBasicOrderContract.View,
    model: PlacePaperBasicOrderContract.Model
) : BasePresenter<PlacePaperBasicOrderContract.View, PlacePaperBasicOrderContract.Model>(
    rootView,
    model
) {

    /**
     * Set in doOnSubscribe and cleared on success, error or dispose, so a call made while a
     * request is in flight returns at once instead of stacking requests.
     */
    private var isLoadingStockDetail = false
    /**
     * Shared by placeOrder and modifyOrder, so while either one is running both ignore new calls.
     */
    private var isLoadingPlaceOrder = false

    companion object {
        /**
         * Milliseconds between timer refreshes.
         */
        private const val REFRESH_MARKET_INTERVAL = 6000L
    }

    fun startTimer() {
        // The first tick comes after 6000 ms, then one every 6000 ms; ticks are moved to the main
        // thread and the stream is bound through bindLifecycle with ON_PAUSE.
        Observable.interval(REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                // Skips the refresh when getStockDetail has not stored a key yet, or when the flag
                // is false.
                if (QuoteTime.duringUsExtendedMarket) key?.let { getStockDetail(it) }
            }
    }

    /**
     * Last key passed to getStockDetail; the timer reads it.
     */
    private var key: String? = null
    fun getStockDetail(key: String) {
        // Stored before the busy check, so a call skipped because a request is running still sets
        // the key the next timer tick will use.
        this.key = key
        if (isLoadingStockDetail) return
        model.getStockDetail(key)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingStockDetail = true
            }
            .doOnDispose {
                // Without this reset, a disposed request would leave the flag true and block every
                // later load.
                isLoadingStockDetail = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                rootView.getStockDetailSuccess(it)
                rootView.hideLoading()
                isLoadingStockDetail = false
            }, {
                // The loading indicator is hidden for any error, but only a CustomException
                // message is passed to the view.
                if (it is CustomException) rootView.getStockDetailFail(it.message)
                rootView.hideLoading()
                isLoadingStockDetail = false
            })
    }

    fun getSinglePortfolioPosition(key: String, accountId: String) {
        model.getSinglePortfolioPosition(key, accountId)
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getSinglePortfolioPositionSuccess(it)
            }, {
                if (it is CustomException) Timber.e(it)
            })
    }

    fun getPortfolioAsset(accountId: String) {
        model.getPortfolioAsset(accountId)
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getPortfolioAssetSuccess(it)
            }, {
                if (it is CustomException) Timber.e(it)
            })
    }


    fun placeOrder(options: HashMap<String, Any>, accountId: String) {
        if (isLoadingPlaceOrder) return
        model.placeOrder(options, accountId)
            .doOnSubscribe {
                isLoadingPlaceOrder = true
            }
            .doOnDispose {
                isLoadingPlaceOrder = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                // Only a status of exactly "ok" counts as success; any other status sends the
                // response's msg to the view as a failure.
                if (it.status == "ok") {
                    rootView.placeOrderSuccess()
                } else {
                    rootView.placeOrderFail(it.msg)
                }
                isLoadingPlaceOrder = false
            }, {
                if (it is CustomException) rootView.placeOrderFail(it.message)
                isLoadingPlaceOrder = false
            })
    }

    fun modifyOrder(id: Long, options: HashMap<String, Any>, accountId: String) {
        // Returns when a place or modify request is already in flight, because both use the same
        // flag.
        if (isLoadingPlaceOrder) return
        model.modifyOrder(id, options, accountId)
            .doOnSubscribe {
                isLoadingPlaceOrder = true
            }
            .doOnDispose {
                isLoadingPlaceOrder = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                if (it.status == "ok") {
                    rootView.modifyOrderSuccess()
                } else {
                    rootView.modifyOrderFail(it.msg)
                }
                isLoadingPlaceOrder = false
            }, {
                if (it is CustomException) rootView.modifyOrderFail(it.message)
                isLoadingPlaceOrder = false
            })
    }

    fun getActiveOrder(accountId: String) {
        model.getActiveOrder(accountId)
            .doOnSubscribe {

            }
            .doOnDispose {

            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getActiveOrderSuccess(it)
            }, {
                if (it is CustomException) rootView.getActiveOrderFail(it.message)
            })
    }
}
