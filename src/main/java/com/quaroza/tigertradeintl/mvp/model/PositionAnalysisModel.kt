/*
 * Fetches portfolio risk data and emits the whole response body unchanged. The request runs on the
 * io scheduler, failures go through handleGlobalError, and the result is observed on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PositionAnalysisContract
import io.reactivex.Observable
import javax.inject.Inject

class PositionAnalysisModel @Inject constructor() : BaseModel(), PositionAnalysisContract.Model {
    override fun getPortfolioRisk(): Observable<PortfolioRiskResponse> {
        return serviceManager.tradeService.getPortfolioRisk()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(schedulers.ui())
    }
}
