/*
 * Declares the contract for the trade home page: the model fetches omnibus and paper portfolio
 * assets, account status and portfolio risk, and the view gets one success callback per request.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HomeTradeContract {

    interface Model : IModel {

        fun getOBPortfolioAsset():Observable<OmnibusAsset>

        fun getPaperPortfolioAsset(accountId: String):Observable<OmnibusAsset>

        /**
         * Emits a String, but getAccountStatusSuccess takes a Boolean refreshPortfolioRisk flag
         * instead, so the status has to be reduced to that flag.
         */
        fun getAccountStatus():Observable<String>

        fun getPortfolioRisk():Observable<PortfolioRiskResponse>
    }

    interface View : IView {

        fun getOBPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)

        fun getPaperPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)

        fun getAccountStatusSuccess(refreshPortfolioRisk: Boolean)

        fun getPortfolioRiskSuccess(portfolioRiskResponse: PortfolioRiskResponse)
    }
}
