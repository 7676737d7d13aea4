/*
 * Loads the detail of one stock through the model and passes it to the view. It also checks
 * whether a trade password is enabled. startTimer repeats the detail request every 6 seconds on
 * the main thread, but only while QuoteTime reports the US extended market. The subscription ends
 * at ON_PAUSE, so the timer must be started again on resume. init must be called before
 * startTimer, because each tick reads the lateinit symbol. Each request has a busy flag that is
 * set on subscribe and cleared on success, error or dispose, so calls made during a request are
 * dropped, not queued.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class TradeDetailPresenter
@Inject constructor(rootView: TradeDetailContract.View, model: TradeDetailContract.Model) :
    BasePresenter<TradeDetailContract.View, TradeDetailContract.Model>(rootView, model) {

    companion object {
        /**
         * Both the initial delay and the period, in milliseconds: the first refresh fires 6 s
         * after startTimer, then every 6 s.
         */
        private const val REFRESH_MARKET_INTERVAL = 6000L
    }

    private lateinit var symbol: String
    // Cleared by doOnDispose as well as by both callbacks, so a request cancelled at ON_PAUSE does
    // not block later calls.
    private var isLoadingStockDetail = false

    fun init(symbol: String) {
        this.symbol = symbol
    }

    fun startTimer() {
        Observable.interval(REFRESH_MARKET_INTERVAL, REFRESH_MARKET_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                if (QuoteTime.duringUsExtendedMarket) {
                    getStockDetail(symbol)
                }
            }
    }

    fun getStockDetail(symbol: String) {
        // A timer tick that arrives while a slow request is still running is skipped.
        if (isLoadingStockDetail) {
            return
        }
        model.getStockDetail(symbol)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingStockDetail = true
            }
            .doOnDispose { isLoadingStockDetail = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({
                rootView.getStockDetailSuccess(it)
                rootView.hideLoading()
                isLoadingStockDetail = false
            }, {
                // Only CustomException messages reach the view; any other error just hides the
                // loading indicator.
                if (it is CustomException) {
                    rootView.getStockDetailFail(it.message)
                }
                rootView.hideLoading()
                isLoadingStockDetail = false
            })
    }

    // Busy flag for checkTradePwd, kept like isLoadingStockDetail; this request is bound with
    // bindLifecycle() without an explicit event.
    private var isCheckTradePwd = false

    fun checkTradePwd() {
        if (isCheckTradePwd) return
        model.getAccountBindState()
            .doOnSubscribe { isCheckTradePwd = true }
            .doOnDispose { isCheckTradePwd = false }
            .`as`(bindLifecycle())
            .subscribe({
                try {
                    // Expects a JSON object with "is_succ" and a "data" object holding
                    // "trade_password"; a missing key or a wrong type throws and falls into the
                    // catch below.
                    if (it["is_succ"].asBoolean) {
                        val isOpen = it["data"].asJsonObject["trade_password"].asBoolean
                        //缓存是否开通的数据
                        DBUtil.put(USER_SETTING_TRADE_PASSWORD, isOpen)
                        rootView.checkTradePassword(isOpen)
                    } else {
                        // When the check fails, whether reported by the server, by a parse
                        // exception or by an error, the view is told true and nothing is cached.
                        rootView.checkTradePassword(true)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    rootView.checkTradePassword(true)
                }
                isCheckTradePwd = false
            }, {
                rootView.checkTradePassword(true)
                isCheckTradePwd = false
            })
    }
}
