/*
 * Loads four kinds of fundamental data for a stock key from the model and pushes each result to
 * its own view callback. Every request reads the shared market field, which starts as the US
 * region name and changes only through setMarket, so setMarket has to run before a fetch for any
 * other market. Each fetch shows the loading indicator when it is subscribed and hides it on
 * success and on failure alike.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockFundamentalContract
import timber.log.Timber
import javax.inject.Inject

class StockFundamentalPresenter @Inject constructor(rootView: StockFundamentalContract.View, model: StockFundamentalContract.Model)
    : BasePresenter<StockFundamentalContract.View, StockFundamentalContract.Model>(rootView, model) {

    /**
     * Region.US.name yields the enum constant's name, "US", and the model receives that string
     * unchanged.
     */
    private var market: String = Region.US.name

    fun setMarket(market: String) {
        this.market = market
    }

    /**
     * This is the only fetch here that reports a failure to the view, and only for
     * CustomException, passing its message; the other three fetches just log errors through
     * Timber.
     */
    fun getStockDetail(key: String) {
        model.getStockDetail(key, market)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getStockDetailSuccess(it)
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                })
    }

    fun getFundamental(key: String) {
        model.getFundamental(key, market)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getFundamentalSuccess(it)
                    rootView.hideLoading()
                }, {
                    Timber.e(it)
                    rootView.hideLoading()
                })
    }

    fun getPublicityFund(key: String) {
        model.getPublicityFund(key, market)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPublicityFundSuccess(it)
                    rootView.hideLoading()
                }, {
                    Timber.e(it)
                    rootView.hideLoading()
                })
    }

    fun getFundFlowTrend(key: String) {
        model.getFundFlowTrend(key, market)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getFundFlowTrendSuccess(it)
                    rootView.hideLoading()
                }, {
                    Timber.e(it)
                    rootView.hideLoading()
                })
    }
}
