/*
 * Loads the sections of a stock profile screen and hands each result to the matching view
 * callback. A market code held in the presenter is "US" unless setMarket changes it. It is passed
 * with the symbol to getStockDetail, getProfile, getOrgHold, getPublicityResearch and
 * getOwnerSummary, while getCorporateActions and getMarketPlate send no market. The calls have no
 * busy flag, so repeated calls start parallel requests. Only the stock detail and profile loads
 * tell the view about CustomException failures; the rest only log errors with Timber.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailProfileContract
import javax.inject.Inject
import timber.log.Timber

/**
 * StockDetailProfilePresenter
 */
class StockDetailProfilePresenter @Inject constructor(
        rootView: StockDetailProfileContract.View,
        model: StockDetailProfileContract.Model
) : BasePresenter<StockDetailProfileContract.View, StockDetailProfileContract.Model>(rootView, model) {

    /**
     * Read each time a request is built, so setMarket must run before a request for that request
     * to use the new market.
     */
    private var market : String = "US"

    fun setMarket(market : String) {
        this.market = market
    }

    /**
     * GET stock instrument
     */
    fun getStockDetail(symbol: String) {
        // The view hears only of CustomException failures; any other error is neither shown nor
        // logged.
        model.getStockDetail(symbol, this.market)
            .`as`(bindLifecycle()).subscribe({ stockDetail ->
                rootView.getStockDetailSuccess(stockDetail)
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.getStockDetailFail(throwable.message)
                }
            })
    }

    fun getProfile(symbol: String) {
        // Error handling matches getStockDetail: only CustomException messages go to
        // getProfileFail.
        model.getProfile(symbol, this.market)
            .`as`(bindLifecycle()).subscribe({ profile ->
                rootView.getProfileSuccess(profile)
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.getProfileFail(throwable.message)
                }
            })
    }

    fun getCorporateActions(symbol: String) {
        // Passes the fixed value 3 with the symbol; no market is sent.
        model.getCorporateActions(symbol, 3)
            .`as`(bindLifecycle()).subscribe({ companyActionList ->
                rootView.getCorporateActionsSuccess(companyActionList)
            }, { throwable ->
                Timber.e(throwable)
            })
    }

    fun getMarketPlate(symbol: String) {
        // Errors here and in the loads below are only logged, so the view keeps whatever it showed
        // before.
        model.getMarketPlate(symbol)
            .`as`(bindLifecycle()).subscribe({ marketPlate ->
                rootView.getMarketPlateSuccess(marketPlate)
            }, { throwable -> Timber.e(throwable) })
    }

    fun getOrgHold(symbol: String) {
        // Sends the current market with the symbol, like the two loads that follow.
        model.getOrgHold(symbol, this.market)
            .`as`(bindLifecycle()).subscribe({ orgHold ->
                rootView.getOrgHoldSuccess(orgHold)
            }, { throwable -> Timber.e(throwable) })
    }

    fun getPublicityResearch(symbol: String) {
        model.getPublicityResearch(symbol, this.market)
            .`as`(bindLifecycle()).subscribe({ publicityResearch ->
                rootView.getPublicityResearchSuccess(publicityResearch)
            }, { throwable -> Timber.e(throwable) })
    }

    fun getOwnerSummary(symbol: String) {
        model.getOwnerSummary(symbol, this.market)
            .`as`(bindLifecycle()).subscribe({ ownerSummary ->
                rootView.getOwnerSummarySuccess(ownerSummary)
            }, { throwable -> Timber.e(throwable) })
    }
}
