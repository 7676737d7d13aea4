/*
 * Supplies the home trade screen with four things: the portfolio asset from obService, the
 * portfolio asset of a paper account, the portfolio risk and the account status. Each network call
 * runs on the io scheduler and goes through handleGlobalError tagged with this class name. It is
 * then unwrapped from its response and observed on the ui scheduler. The account status is taken
 * from AuthModel as it comes.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HomeTradeContract
import io.reactivex.Observable
import javax.inject.Inject

class HomeTradeModel @Inject constructor() : BaseModel(), HomeTradeContract.Model {

    override fun getOBPortfolioAsset(): Observable<OmnibusAsset> {
        // The response's data field is cast to OmnibusAsset inside map, so a failed cast reaches
        // the subscriber's error callback.
        return serviceManager.obService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())
    }

    /**
     * Same chain as getOBPortfolioAsset, but the paper service needs the id of the paper account.
     */
    override fun getPaperPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        return serviceManager.paperService.getPortfolioAsset(accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())
    }

    /**
     * AuthModel reloads the account status, permissions and expire times and keeps them.
     */
    override fun getAccountStatus(): Observable<String> {
        // No scheduler or error handling is added here, so threading and errors are as AuthModel's
        // observable gives them.
        return AuthModel.getAccountStatusObservable()
    }

    /**
     * The whole response body is passed on, unlike the asset calls, which pass only its data.
     */
    override fun getPortfolioRisk(): Observable<PortfolioRiskResponse> {
        return serviceManager.tradeService.getPortfolioRisk()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
