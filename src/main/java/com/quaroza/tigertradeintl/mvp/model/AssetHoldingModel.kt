/*
 * Fetches account status, the portfolio total and holdings, and sends user-cancellation and
 * account-close requests. Each network method builds the same chain: it subscribes to the service
 * call on the io scheduler and applies handleGlobalError tagged with this class name. It then
 * unwraps the response body and delivers the result on the ui scheduler. The methods share no
 * state and need no call order; they only read serviceManager and schedulers from BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.AccountCloseRequest
import com.quaroza.tigertradeintl.http.data.request.UserCancellationRequest
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AssetHoldingContract
import io.reactivex.Observable
import javax.inject.Inject

class AssetHoldingModel @Inject constructor() : BaseModel(), AssetHoldingContract.Model {
    override fun getAccountStatus(): Observable<String> {
        // Returned as is, without the scheduler or error-handling steps the other methods add
        // here.
        return AuthModel.getAccountStatusObservable()
    }
    override fun userCancellation(): Observable<UserCancellationResponse> {
        // handleGlobalError is composed before map, so it sees the full response; map then asserts
        // the body is non-null.
        return serviceManager.portalService.userCancellation(UserCancellationRequest())
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { respond -> respond.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getPortfolioAsset(): Observable<TotalAssets> {
        // Emits only the first entry of the response's items list.
        return serviceManager.tradeService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { respond -> respond.body()!!.items[0] }
            .observeOn(schedulers.ui())
    }

    override fun getPortfolioPosition(): Observable<List<Holding>> {
        return serviceManager.tradeService.getPortfolioPosition()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { respond ->
                // drop holdings that have no symbol
                respond.body()!!.items.filter {
                    // isNullOrEmpty rejects both null and empty symbols, so symbols [A, null, ""]
                    // keep only A.
                    !it.symbol.isNullOrEmpty()
                }
            }
            .observeOn(schedulers.ui())
    }

    override fun accountClose(customerId: Long): Observable<UserCancellationResponse> {
        return serviceManager.openAccountService.accountClose(AccountCloseRequest(customerId))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { respond -> respond.body()!! }
                .observeOn(schedulers.ui())
    }
}
