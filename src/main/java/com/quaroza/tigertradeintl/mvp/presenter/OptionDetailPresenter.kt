/*
 * Drives an option detail screen by requesting the option quote, its underlying stock, corporate
 * actions, K-line data and watchlist membership from the model, and passing each result or error
 * message to the view. Each guarded request follows one pattern: a busy flag is checked first, set
 * in doOnSubscribe, and cleared on success, on error and on disposal. A second call made while a
 * request is pending is therefore dropped, not queued. Option detail and K-line calls also drive
 * the chart progress indicator, and the two watchlist edits share a single flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailContract

import javax.inject.Inject

import timber.log.Timber

/**
 *  describe：期权详情 presenter
 */
class OptionDetailPresenter @Inject constructor(rootView: OptionDetailContract.View, model: OptionDetailContract.Model) :
    BasePresenter<OptionDetailContract.View, OptionDetailContract.Model>(rootView, model) {

    /**
     * Guards getOptionDetail only. K-line has its own flag, so the detail and K-line requests can
     * load at the same time.
     */
    private var isLoadingOptionDetail = false  //是否正在加载期权详情
    private var isLoadingStockDetail = false  //是否正在加载正股详情
    private var isLoadingKLine = false  //是否正在加载期权 K 线数据
    /**
     * Shared by addWatchlist and removeWatchlist, so while either edit is pending, calls to both
     * return immediately.
     */
    private var isEditWatchlist = false  // 是否正在编辑自选列表

    // 获取期权详情
    fun getOptionDetail(
        isDayPeriod: Boolean,
        symbol: String,
        expiry: Long,
        strike: String,
        right: String,
        showChartProgress: Boolean = false
    ) {
        // Calls made while a request is pending are ignored, not queued, so the view gets one
        // result for the first call only.
        if (isLoadingOptionDetail) return
        // Symbol is upper-cased and right is lower-cased before the request, e.g. "aapl" and
        // "CALL" become "AAPL" and "call".
        getModel().getOptionDetail(symbol.toUpperCase(), expiry, strike, right.toLowerCase())
            .doOnSubscribe {
                // The chart progress shows only for a non-day period when the caller asks for it.
                // Day-period loads show only the general loading view.
                if (!isDayPeriod && showChartProgress) {
                    // 非日线周期时显示图表加载进度
                    getRootView().updateChartProgress(true)
                }
                getRootView().showLoading()
                isLoadingOptionDetail = true
            }
            .doOnDispose {
                // Resets the flag if the subscription is disposed before a result arrives. Without
                // this, the guard would block every later call.
                isLoadingOptionDetail = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                { optionDetail ->
                    getRootView().getOptionDetailSuccess(optionDetail)
                    // Hidden for every non-day period, even when showChartProgress was false and
                    // the progress was never shown.
                    if (!isDayPeriod) {
                        getRootView().updateChartProgress(false)
                    }
                    getRootView().hideLoading()
                    isLoadingOptionDetail = false
                },
                { throwable ->
                    (throwable as? CustomException)?.let {
                        // Only a CustomException passes a message to the view. Any other error
                        // just ends loading without a fail callback.
                        getRootView().getOptionDetailFail(it.message)
                    }
                    if (!isDayPeriod) {
                        getRootView().updateChartProgress(false)
                    }
                    getRootView().hideLoading()
                    isLoadingOptionDetail = false
                }
            )
    }

    /**
     * Loads the underlying stock quietly: no loading view is shown, and errors are only logged. It
     * passes ON_PAUSE to bindLifecycle, unlike the option detail request.
     */
    fun getStockDetail(symbol: String) {
        if (isLoadingStockDetail) return
        getModel().getStockDetail(symbol)
            .doOnSubscribe {
                isLoadingStockDetail = true
            }
            .doOnDispose {
                isLoadingStockDetail = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                { stockDetail ->
                    getRootView().getStockDetailSuccess(stockDetail)
                    isLoadingStockDetail = false
                },
                { throwable ->
                    Timber.e(throwable)
                    isLoadingStockDetail = false
                }
            )
    }

    /**
     * Has no busy flag, so repeated calls each start their own request. Errors are only logged.
     */
    fun getCorporateActions(symbol: String) {
        getModel().getCorporateActions(symbol)
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                { corporateActions ->
                    getRootView().getCorporateActionsSuccess(corporateActions)
                },
                { throwable ->
                    Timber.e(throwable)
                }
            )
    }

    // 获取 K 线数据
    fun getOptionKLine(symbol: String, expiry: Long, strike: String, right: String, showChartProgress: Boolean = false) {
        // Independent of isLoadingOptionDetail, so K-line and detail requests can run together.
        if (isLoadingKLine) return
        getModel().getOptionKLine(symbol.toUpperCase(), expiry, strike, right.toLowerCase())
            .doOnSubscribe {
                // 显示图表加载进度
                if (showChartProgress) {
                    getRootView().updateChartProgress(true)
                }
                isLoadingKLine = true
            }
            .doOnDispose {
                isLoadingKLine = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                { klineResponse ->
                    getRootView().getOptionKLineSuccess(klineResponse)
                    // Hidden on every result, whether or not this call showed the progress.
                    getRootView().updateChartProgress(false)
                    isLoadingKLine = false
                },
                { throwable ->
                    (throwable as? CustomException)?.let {
                        getRootView().getOptionKLineFail(it.message)
                    }
                    getRootView().updateChartProgress(false)
                    isLoadingKLine = false
                }
            )
    }


    /**
     * Reports whether key is in watchlist group "0". It reports true only when that group exists
     * and its items contain key; a missing group or any error reports false.
     */
    fun getContractStarState(key: String) {
        getModel().getGroupSymbols()
            .`as`(bindLifecycle())
            .subscribe({
                it.items.firstOrNull { groupSymbols ->
                    groupSymbols.group == "0"
                }?.run {
                    getRootView().getContractStarState(items.contains(key))
                } ?: run {
                    getRootView().getContractStarState(false)
                }
            }, {
                getRootView().getContractStarState(false)
            })
    }

    fun addWatchlist(key: String, groupId: String) {
        if (isEditWatchlist) return
        // Wraps the single key and group ID in a one-element list for the model call.
        getModel().addWatchlist(listOf(SymbolGroup(key, groupId)))
            .doOnSubscribe {
                getRootView().showLoading()
                isEditWatchlist = true
            }
            .doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                // A ret of 0 means success. Otherwise msgCn is shown, with msg used when msgCn is
                // null.
                if (it.ret == 0) {
                    getRootView().addWatchlistSuccess(key)
                } else {
                    getRootView().addWatchlistFail(it.msgCn ?: it.msg)
                }
                getRootView().hideLoading()
                isEditWatchlist = false
            }, {
                (it as? CustomException)?.let {  e ->
                    getRootView().addWatchlistFail(e.message)
                }
                // Errors other than CustomException give no fail callback, but they still clear
                // the loading view and the flag.
                getRootView().hideLoading()
                isEditWatchlist = false
            })
    }

    /**
     * Works like addWatchlist and uses the same flag, so an add and a remove never run at once.
     */
    fun removeWatchlist(key: String, groupId: String) {
        if (isEditWatchlist) return
        getModel().removeWatchlist(listOf(SymbolGroup(key, groupId)))
            .doOnSubscribe {
                getRootView().showLoading()
                isEditWatchlist = true
            }
            .doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                if (it.ret == 0) {
                    getRootView().removeWatchlistSuccess(key)
                } else {
                    getRootView().removeWatchlistFail(it.msgCn ?: it.msg)
                }
                getRootView().hideLoading()
                isEditWatchlist = false
            }, {
                (it as? CustomException)?.let { e ->
                    getRootView().removeWatchlistFail(e.message)
                }
                getRootView().hideLoading()
                isEditWatchlist = false
            })
    }
}
