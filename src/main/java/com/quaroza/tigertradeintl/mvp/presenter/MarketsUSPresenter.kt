/*
 * Loads the US market page in stages: market data first, then open IPOs, then listed IPOs only
 * when no IPOs are open, and delivers all of them in one view callback. AuthModel decides which
 * IPO endpoints run: accounts that are not open use dedicated endpoints, isMarsco accounts use the
 * regular ones, and other accounts get empty lists. Results from earlier stages are held in local
 * vars so the final subscriber can read them. startTimer calls getMarket every 10 seconds during
 * extended US hours, and isLoading drops a tick that arrives while a load is still running.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsUSContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class MarketsUSPresenter @Inject
constructor(rootView: MarketsUSContract.View, model: MarketsUSContract.Model) : BasePresenter<MarketsUSContract.View, MarketsUSContract.Model>(rootView, model) {
    private var isLoading = false

    private var subscription: Disposable? = null
    fun startTimer() {
        // Disposing the old interval first leaves only one timer running, however often startTimer
        // is called.
        subscription?.dispose()
        // The initial delay equals the period, so the first tick comes after 10,000 ms and not at
        // once; bindLifecycle(ON_PAUSE) ends the timer when the host pauses.
        subscription = Observable.interval(REFRESH_DATA_INTERVAL, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Ticks outside extended hours are skipped; the timer keeps running.
                    if (QuoteTime.duringUsExtendedMarket) {
                        getMarket()
                    }
                }
    }

    fun stopTimer() {
        subscription?.dispose()
        subscription = null
    }

    fun getMarket() {
        if (isLoading) return
        // These vars carry results across the flatMap stages to the final subscriber.
        var marketResponse: Pair<List<String>, MarketResponse>? = null
        var openIpos: List<OpenIPO>? = null
        model.getMarket()
                .doOnSubscribe {
                    isLoading = true
                    rootView.showProgressBar()
                }
                .flatMap {
                    marketResponse = it
                    when {
                        !AuthModel.isOpenAccount() -> model.getOpenIposForNotOpenAccount().map { response -> response.data
                                ?: listOf() }
                        com.quaroza.tigertradeintl.app.model.AuthModel.isMarsco() -> model.getOpenIpos().map { response -> response.data
                                ?: listOf() }
                        else -> Observable.just(listOf())
                    }
                }
                .onErrorResumeNext { t: Throwable -> if (marketResponse == null) Observable.error(t) else Observable.just(listOf()) }
                .flatMap {
                    // The earlier onErrorResumeNext turns an open-IPO failure into an empty list
                    // once market data has arrived, so only a market failure reaches the error
                    // callback.
                    openIpos = it
                    // Listed IPOs are requested only when no IPO is open; otherwise the listed
                    // list is empty.
                    if (openIpos!!.isEmpty()) {
                        when {
                            !AuthModel.isOpenAccount() -> model.getListIposForNotOpenAccount().map { response -> response.data
                                    ?: listOf() }
                            com.quaroza.tigertradeintl.app.model.AuthModel.isMarsco() -> model.getListIpos().map { response -> response.data
                                    ?: listOf() }
                            else -> Observable.just(listOf())
                        }
                    } else {
                        Observable.just(listOf())
                    }
                }
                .map {
                    // Entries whose upper-cased market equals "US" are kept, and entries with a
                    // null market are dropped; then at most the first two remain, so five US
                    // entries become the first two.
                    it.filter { item ->
                        item.market?.toUpperCase() == "US"
                    }.run {
                        if (this.size > 2) {
                            this.subList(0, 2)
                        } else {
                            this
                        }
                    }
                }
                .onErrorResumeNext { t: Throwable -> if (marketResponse == null) Observable.error(t) else Observable.just(listOf()) }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    rootView.getMarketSuccess(marketResponse!!.first, marketResponse!!.second, openIpos!!, response)
                    isLoading = false
                    rootView.hideProgressBar()
                }, { throwable ->
                    if (throwable is CustomException) {
                        rootView.getMarketFail(throwable.message)
                    }
                    isLoading = false
                    rootView.hideProgressBar()
                    // Every error is logged, though only CustomException messages are shown to the
                    // user.
                    Timber.e(throwable)
                })
    }

    companion object {
        /**
         * 10,000 ms, or 10 seconds, serves as both the initial delay and the polling period.
         */
        const val REFRESH_DATA_INTERVAL = 10_000L
    }
}
