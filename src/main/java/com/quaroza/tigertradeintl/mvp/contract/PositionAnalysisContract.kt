/*
 * Declares a contract with one parameterless portfolio risk fetch, delivered whole to the View on
 * success or as a message on failure.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PositionAnalysisContract {
    interface Model : IModel {
        fun getPortfolioRisk(): Observable<PortfolioRiskResponse>
    }

    interface View : IView {
        fun getPortfolioRiskSuccess(portfolioRiskResponse: PortfolioRiskResponse)
        fun getPortfolioRiskFail(msg: String)
    }
}
