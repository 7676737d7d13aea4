/*
 * Loads the data an order-entry screen needs for one instrument and passes each result or failure
 * to the view. This includes stock and option quotes, contract, position, open orders and assets.
 * The quote methods store their latest arguments in fields, and startTimer reads those fields to
 * request the quotes again every six seconds while QuoteTime reports US extended hours. Busy flags
 * stop a second request of the same kind from starting while one is still in flight. Every stream
 * is tied to the lifecycle through bindLifecycle, and several of them are tied to ON_PAUSE.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PlaceOBBasicOrderContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class PlaceOBBasicOrderPresenter @Inject constructor(rootView: PlaceOBBasicOrderContract.View, model: PlaceOBBasicOrderContract.Model)
    : BasePresenter<PlaceOBBasicOrderContract.View, PlaceOBBasicOrderContract.Model>(rootView, model) {
    /**
     * Each busy flag is set in doOnSubscribe and cleared on success, on error and on disposal.
     * While a flag is true, a repeat call returns without sending a request.
     */
    private var isLoadingStockDetail = false
    private var isLoadingOptionDetail = false
    private var isLoadingPlaceOrder = false
    companion object {
        /**
         * The period is in milliseconds, so both the first tick and every later tick come 6
         * seconds apart.
         */
        private const val REFRESH_MARKET_INTERVAL = 6000L
    }
    /**
     * These hold the latest arguments passed to the quote methods, and the timer reuses them.
     */
    private var symbol: String? = null
    private var expiry: Long? = null
    private var strike: String? = null
    private var right: String? = null

    // Periodically refreshes the last requested stock and option quotes during US extended hours
    fun startTimer() {
        Observable.interval(REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    if (QuoteTime.duringUsExtendedMarket) {
                        symbol?.let {
                            getStockDetail(it)
                        }
                        // The option refresh needs all four fields. If only getStockDetail has
                        // been called, expiry stays null and only the stock quote is refreshed.
                        if (symbol != null && expiry != null && strike != null && right != null) {
                            getOptionDetail(symbol!!, expiry!!, strike!!, right!!)
                        }
                    }
                }
    }

    fun getStockDetail(symbol: String) {
        // The symbol is saved before the busy check. A call skipped as busy still changes what the
        // next timer tick requests.
        this.symbol = symbol
        if (isLoadingStockDetail)
            return
        model.getStockDetail(symbol).doOnSubscribe {
            rootView.showLoading()
            isLoadingStockDetail = true
        }.doOnDispose {
            // Clearing the flag here covers a request disposed before it finishes, so later calls
            // are not blocked forever.
            isLoadingStockDetail = false
        }.`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe({
            rootView.getStockDetailSuccess(it)
            rootView.hideLoading()
            isLoadingStockDetail = false
        }, {
            // Only a CustomException reaches the view as a failure. Any other error just hides the
            // loading indicator and clears the flag.
            if (it is CustomException) {
                rootView.getStockDetailFail(it.message)
            }
            rootView.hideLoading()
            isLoadingStockDetail = false
        })
    }

    fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String) {
        this.symbol = symbol
        this.expiry = expiry
        this.strike = strike
        this.right = right
        if (isLoadingOptionDetail)
            return
        // Casing uses Locale.US, so "aapl" and "PUT" are sent as "AAPL" and "put" whatever the
        // device locale. No loading indicator is shown, so timer refreshes stay silent.
        model.getOptionBrief(symbol.toUpperCase(Locale.US), expiry, strike, right.toLowerCase(Locale.US)).doOnSubscribe {
            isLoadingOptionDetail = true
        }.doOnDispose {
            isLoadingOptionDetail = false
        }.`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe({
            rootView.getOptionDetailSuccess(it)
            isLoadingOptionDetail = false
        }, {
            if (it is CustomException) {
                rootView.getOptionDetailFail(it.message)
            }
            isLoadingOptionDetail = false
        })
    }

    /**
     * This flag is shared with modifyOrder, so a modify issued while a placement is pending is
     * dropped, and the reverse is also true.
     */
    fun placeOrder(options: HashMap<String, Any>) {
        if (isLoadingPlaceOrder)
            return
        NativeLogModel.nLog("PlaceOrder", options)
        model.placeOrder(options).doOnSubscribe {
            isLoadingPlaceOrder = true
        }.doOnDispose {
            isLoadingPlaceOrder = false
        }.`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe({ response ->
            if (response.ret == 0) {
                // Only a ret of 0 counts as success. Any other ret is reported through
                // placeOrderFail with the response's msg and status.
                rootView.placeOrderSuccess()
                NativeLogModel.nLog("PlaceOrderSuccess", response)
            } else {
                rootView.placeOrderFail(response.msg, response.status)
                NativeLogModel.nLog("PlaceOrderFail", response)
            }
            isLoadingPlaceOrder = false
        }, {
            if (it is CustomException) {
                // A null content is passed as an empty string.
                rootView.placeOrderFail(it.message, it.content ?: "")
                NativeLogModel.nLog("PlaceOrderFail", it.message)
            }
            isLoadingPlaceOrder = false
        })

    }

    fun modifyOrder(orderId: Long, options: HashMap<String, Any>) {
        if (isLoadingPlaceOrder)
            return
        NativeLogModel.nLog("ModifyOrder", options)
        // The options and the order id are logged as two separate entries under the same tag.
        NativeLogModel.nLog("ModifyOrder", orderId)
        model.modifyOrder(orderId, options).doOnSubscribe {
            isLoadingPlaceOrder = true
        }.doOnDispose {
            isLoadingPlaceOrder = false
        }.`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe({ response ->
            if (response.ret == 0) {
                rootView.modifyOrderSuccess()
                NativeLogModel.nLog("ModifyOrderSuccess", response)
            } else {
                rootView.modifyOrderFail(response.msg, response.status)
                NativeLogModel.nLog("ModifyOrderFail", response)
            }
            isLoadingPlaceOrder = false
        }, {
            if (it is CustomException) {
                rootView.modifyOrderFail(it.message, it.content ?: "")
                NativeLogModel.nLog("ModifyOrderFail", it.message)
            }
            isLoadingPlaceOrder = false
        })

    }

    fun getIndividualPosition(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?) {
        // Errors here are only logged, and the view gets no failure callback.
        model.getSinglePortfolioPosition(symbol, expiry, strike, right, secType).`as`(bindLifecycle()).subscribe({
            rootView.getIndividualPositionSuccess(it)
        }, {
            if (it is CustomException)
                Timber.e(it)
        })

    }

    fun getStockDesc(key: String) {
        model.getStockDesc(key).doOnSubscribe {
            rootView.showLoading()
        }.doOnDispose {
        }.`as`(bindLifecycle()).subscribe({
            rootView.getStockDescSuccess(it)
            rootView.hideLoading()
        }, {
            if (it is CustomException)
                // A failure is reported through getStockDetailFail, the same callback used for
                // stock quote failures.
                rootView.getStockDetailFail(it.message)
            rootView.hideLoading()
        })
    }

    fun getOpenOrder() {
        model.getActiveOrder().doOnSubscribe {
        }.doOnDispose {
        }.`as`(bindLifecycle()).subscribe({
            rootView.getOpenOrderSuccess(it)
        }, {
            if (it is CustomException)
                rootView.getOpenOrderFail(it.message)
        })
    }

    fun getPortfolioAsset() {
        model.getPortfolioAsset().`as`(bindLifecycle()).subscribe({
            // The assets are stored in OBTradeModel before the view receives them.
            OBTradeModel.updateOmnibusAssets(it)
            rootView.getOmnibusAssetSuccess(it)
        }, {
            if (it is CustomException)
                Timber.e(it)
        })
    }

    fun getContract(symbol: String, expiry: String?, strike: String?, right: String?) {
        // Unlike getOptionDetail, right is upper-cased here. A null right stays null.
        model.getContract(symbol.toUpperCase(Locale.US), expiry, strike, right?.toUpperCase(Locale.US)).`as`(bindLifecycle()).subscribe({
            rootView.getContractSuccess(it)
        }, {
            if (it is CustomException) {
                rootView.getContractFail(it.message)
                Timber.e(it)
            }
        })
    }
}
