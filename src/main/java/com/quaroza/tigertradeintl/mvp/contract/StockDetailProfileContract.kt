/*
 * Declares the contract for a stock profile screen. The Model offers seven RxJava Observable
 * queries: detail, profile, owner summary, market plate, corporate actions, organisation holdings
 * and research. Most queries are keyed by symbol and market. Each result type matches the one View
 * success callback that receives it. Only the detail and profile queries have a Fail callback, so
 * an error in any other query has no View callback to report it.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.http.data.response.OrgHoldResponse
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import com.quaroza.tigertradeintl.http.data.response.PublicityResearchResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockDetailProfileContract {
    interface Model : IModel {
        fun getStockDetail(symbol: String, market: String): Observable<StockDetail>
        fun getProfile(symbol: String, market: String): Observable<StockProfile>
        fun getOwnerSummary(symbol: String, market: String): Observable<OwnerSummary>
        /**
         * Keyed by symbol alone, with no market argument, unlike the other queries here.
         */
        fun getMarketPlate(symbol: String): Observable<MarketPlate>
        /**
         * limit caps how many CompanyAction entries are requested; the result is a plain List
         * rather than a response wrapper.
         */
        fun getCorporateActions(symbol: String, limit: Int): Observable<List<CompanyAction>>
        fun getOrgHold(symbol: String, market: String): Observable<OrgHoldResponse>
        fun getPublicityResearch(
            symbol: String,
            market: String
        ): Observable<PublicityResearchResponse>
    }

    /**
     * Apart from the detail and profile Fail methods, failures have no View callback here.
     */
    interface View : IView {
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDetailFail(msg: String)
        fun getProfileSuccess(stockProfile: StockProfile)
        fun getProfileFail(msg: String)
        fun getOwnerSummarySuccess(ownerSummary: OwnerSummary)
        fun getMarketPlateSuccess(marketPlate: MarketPlate)
        /**
         * Receives the List exactly as getCorporateActions emits it, so an empty list is passed to
         * this callback rather than to a failure path.
         */
        fun getCorporateActionsSuccess(list: List<CompanyAction>)
        fun getOrgHoldSuccess(orgHoldResponse: OrgHoldResponse)
        fun getPublicityResearchSuccess(publicityResearch: PublicityResearchResponse)
    }
}
