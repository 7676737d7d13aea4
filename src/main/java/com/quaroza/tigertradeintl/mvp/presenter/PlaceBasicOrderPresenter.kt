/*
 * Presenter for an order-entry screen that turns the view's requests into RxJava calls on the
 * injected model and sends results, or CustomException messages, back to the view. Covered
 * requests are stock and option quotes, order ids, placing and modifying orders, positions,
 * portfolio assets, stock description and open orders. Each stream is bound through bindLifecycle;
 * the quote and order calls use ON_PAUSE and the others use the default. Busy flags stop a second
 * stock, option or order request while one is running. getStockDetail and getOptionDetail remember
 * their arguments, and startTimer re-requests them every six seconds; until one of those calls has
 * run, the timer has nothing to refresh.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class PlaceBasicOrderPresenter @Inject constructor(
    rootView: PlaceBasicOrderContract.View,
    model: PlaceBasicOrderContract.Model
) : BasePresenter<PlaceBasicOrderContract.View, PlaceBasicOrderContract.Model>(rootView, model) {

    /**
     * Set on subscribe and cleared on success, error or dispose; while it is true, getStockDetail
     * only records the symbol and returns.
     */
    private var isLoadingStockDetail = false
    private var isLoadingOptionDetail = false
    /**
     * Shared by both placeOrder overloads and modifyOrder, so only one place or modify request can
     * be in flight at a time.
     */
    private var isLoadingPlaceOrder = false
    /**
     * Last keys passed to getStockDetail and getOptionDetail, kept for the timer refresh; nothing
     * in this class clears them.
     */
    private var symbol: String? = null
    private var expiry: Long? = null
    private var strike: String? = null
    private var right: String? = null

    companion object {
        /**
         * Used as both initial delay and period, in milliseconds: the first tick comes 6 s after
         * startTimer, then every 6 s until the ON_PAUSE binding ends it.
         */
        private const val REFRESH_MARKET_INTERVAL = 6000L
    }

    fun startTimer() {
        Observable.interval(REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                // Ticks outside QuoteTime.duringUsExtendedMarket do nothing; inside it, the stock
                // quote refreshes once a symbol is known.
                if (QuoteTime.duringUsExtendedMarket) {
                    symbol?.let { getStockDetail(it) }
                    // The option quote refreshes only when all four keys are set, so after
                    // getStockDetail alone only the stock refreshes.
                    if (symbol != null && expiry != null && strike != null && right != null) {
                        getOptionDetail(symbol!!, expiry!!, strike!!, right!!)
                    }
                }
            }
    }

    fun getStockDetail(symbol: String) {
        // Stored before the busy check, so a call made during a load still changes the symbol the
        // next tick will refresh.
        this.symbol = symbol
        if (isLoadingStockDetail) return
        model
            .getStockDetail(symbol)
            .doOnSubscribe {
                rootView.showLoading()
                // Flag set in doOnSubscribe, so it is true from the moment the request starts, not
                // when it is built.
                isLoadingStockDetail = true
            }
            .doOnDispose { isLoadingStockDetail = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    rootView.getStockDetailSuccess(it)
                    rootView.hideLoading()
                    // Reset in both callbacks as well as doOnDispose, because dispose covers only
                    // cancellation by the lifecycle binding, not normal completion.
                    isLoadingStockDetail = false
                },
                {
                    // Only CustomException messages reach the view; any other error just hides the
                    // loading indicator.
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                }
            )
    }

    /**
     * 获取期权详情信息
     * @param symbol 期权标的
     * @param expiry 到期时间戳
     * @param strike 行权价
     * @param right 方向
     */
    fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String) {
        this.symbol = symbol
        this.expiry = expiry
        this.strike = strike
        this.right = right
        // Keys are saved first, as in getStockDetail; unlike the stock request, no loading
        // indicator is shown.
        if (isLoadingOptionDetail) return
        // Case is normalized with Locale.US, so "aapl" with "CALL" is sent as "AAPL" with "call";
        // expiry and strike go unchanged.
        model
            .getOptionBrief(symbol.toUpperCase(Locale.US), expiry, strike, right.toLowerCase(Locale.US))
            .doOnSubscribe { isLoadingOptionDetail = true }
            .doOnDispose { isLoadingOptionDetail = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    rootView.getOptionDetailSuccess(it)
                    isLoadingOptionDetail = false
                },
                {
                    if (it is CustomException) {
                        rootView.getOptionDetailFail(it.message)
                    }
                    isLoadingOptionDetail = false
                }
            )
    }

    /**
     * No busy flag, so repeated calls each start a request; errors are only logged.
     */
    fun getMaxOrderId(key: String) {
        model
            .getMaxOrderId(key)
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                { rootView.getMaxOrderIdSuccess(it) },
                { Timber.e(it) }
            )
    }

    fun placeOrder(options: HashMap<String, Any>) {
        if (isLoadingPlaceOrder) return
        // Parameters are logged before sending, then the outcome is logged under a success or
        // failure tag.
        NativeLogModel.nLog("PlaceOrder", options)
        model
            .placeOrder(options)
            .doOnSubscribe { isLoadingPlaceOrder = true }
            .doOnDispose { isLoadingPlaceOrder = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    // ret 0 means the order was accepted; any other code goes to placeOrderFail
                    // together with the server message.
                    if (it.ret == 0) {
                        rootView.placeOrderSuccess()
                        NativeLogModel.nLog("PlaceOrderSuccess", it)
                    } else {
                        rootView.placeOrderFail(it.msg, it.ret)
                        NativeLogModel.nLog("PlaceOrderFail", it)
                    }
                    isLoadingPlaceOrder = false
                },
                {
                    if (it is CustomException) {
                        rootView.placeOrderFail(it.message)
                        NativeLogModel.nLog("PlaceOrderFail", it.message)
                    }
                    isLoadingPlaceOrder = false
                }
            )
    }

    /**
     * With an orderId, the request is built from it directly; with null, an id is fetched first
     * and the placement is chained after it.
     */
    fun placeOrder(order: BaseOrder, orderId: Long?) {
        if (isLoadingPlaceOrder) return
        if (orderId != null) {
            // buildOrderRequestParams is called once for the log and again for the request, so it
            // runs twice per placement.
            NativeLogModel.nLog("PlaceOrder", order.buildOrderRequestParams(orderId))
            // When subscribe yields a non-null result the method returns here; otherwise it falls
            // through to the fetch-id path below.
            if (model
                    .placeOrder(order.buildOrderRequestParams(orderId))
                    .doOnSubscribe { isLoadingPlaceOrder = true }
                    .doOnDispose { isLoadingPlaceOrder = false }
                    .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                    .subscribe(
                        {
                            if (it.ret == 0) {
                                rootView.placeOrderSuccess()
                                NativeLogModel.nLog("PlaceOrderSuccess", it)
                            } else {
                                rootView.placeOrderFail(it.msg, it.ret)
                                NativeLogModel.nLog("PlaceOrderFail", it)
                            }
                            isLoadingPlaceOrder = false
                        },
                        {
                            if (it is CustomException) {
                                rootView.placeOrderFail(it.message)
                                NativeLogModel.nLog("PlaceOrderFail", it.message)
                            }
                            isLoadingPlaceOrder = false
                        }
                    ) != null) return
        }
        // getMaxOrderId and placeOrder run as one flatMap chain, so the busy flag spans both steps
        // and a failure in either reaches the same error handler.
        model
            .getMaxOrderId(order.symbol)
            .flatMap { info ->
                NativeLogModel.nLog("PlaceOrder", order.buildOrderRequestParams(info.orderId))
                // The fetched info.orderId feeds the request, e.g. an id of 42 produces the same
                // params as placeOrder(order, 42).
                model.placeOrder(order.buildOrderRequestParams(info.orderId))
            }
            .doOnSubscribe { isLoadingPlaceOrder = true }
            .doOnDispose { isLoadingPlaceOrder = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    if (it.ret == 0) {
                        rootView.placeOrderSuccess()
                        NativeLogModel.nLog("PlaceOrderSuccess", it)
                    } else {
                        rootView.placeOrderFail(it.msg, it.ret)
                        NativeLogModel.nLog("PlaceOrderFail", it)
                    }
                    isLoadingPlaceOrder = false
                },
                {
                    if (it is CustomException) {
                        rootView.placeOrderFail(it.message)
                        NativeLogModel.nLog("PlaceOrderFail", it.message)
                    }
                    isLoadingPlaceOrder = false
                }
            )
    }

    /**
     * Uses the same busy flag as placeOrder, so a modify is ignored while a placement is pending,
     * and the reverse.
     */
    fun modifyOrder(options: HashMap<String, Any>) {
        if (isLoadingPlaceOrder) return
        NativeLogModel.nLog("ModifyOrder", options)
        model
            .modifyOrder(options)
            .doOnSubscribe { isLoadingPlaceOrder = true }
            .doOnDispose { isLoadingPlaceOrder = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    // ret 0 counts as success, matching placeOrder; other codes go to
                    // modifyOrderFail with message and code.
                    if (it.ret == 0) {
                        rootView.modifyOrderSuccess()
                        NativeLogModel.nLog("ModifyOrderSuccess", it)
                    } else {
                        rootView.modifyOrderFail(it.msg, it.ret)
                        NativeLogModel.nLog("ModifyOrderFail", it)
                    }
                    isLoadingPlaceOrder = false
                },
                {
                    if (it is CustomException) {
                        rootView.modifyOrderFail(it.message)
                        NativeLogModel.nLog("ModifyOrderFail", it.message)
                    }
                    isLoadingPlaceOrder = false
                }
            )
    }

    /**
     * Bound with the default bindLifecycle; errors other than CustomException are dropped, and
     * CustomException is only logged.
     */
    fun getIndividualPosition(key: String) {
        model
            .getIndividualPosition(key)
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getIndividualPositionSuccess(it)
                },
                {
                    if (it is CustomException) {
                        Timber.e(it)
                    }
                }
            )
    }

    fun getPortfolioAsset() {
        model
            .getPortfolioAsset()
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // Totals go to the shared TradeModel rather than the view.
                    TradeModel.updateTotalAssets(it)
                },
                { Timber.e(it) }
            )
    }

    /**
     * 获取股票描述
     */
    fun getStockDesc(key: String) {
        // Shows loading but has no busy flag, so overlapping calls each start a request.
        model
            .getStockDesc(key)
            .doOnSubscribe { rootView.showLoading() }
            .doOnDispose { }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getStockDescSuccess(it)
                    rootView.hideLoading()
                },
                {
                    if (it is CustomException) {
                        // Failures are reported through getStockDetailFail, the same view callback
                        // used by getStockDetail.
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                }
            )
    }

    fun getOpenOrder() {
        model
            .getOpenOrder()
            .doOnSubscribe { }
            .doOnDispose { }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // Results pass straight to the view; only CustomException failures are
                    // reported, and others are ignored.
                    rootView.getOpenOrderSuccess(it)
                },
                {
                    if (it is CustomException) {
                        rootView.getOpenOrderFail(it.message)
                    }
                }
            )
    }
}
