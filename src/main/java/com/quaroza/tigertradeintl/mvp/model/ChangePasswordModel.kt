/*
 * Sends password change requests to the portal service and returns each response body as an
 * Observable<JsonObject>. All four methods follow the same steps: build a request object, call the
 * matching portalService endpoint, subscribe on schedulers.io(), apply handleGlobalError tagged
 * with this class name, unwrap the body, then switch to schedulers.ui(). The calls share no state
 * beyond the serviceManager and schedulers inherited from BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.ChangeLoginPasswordRequest
import com.quaroza.tigertradeintl.http.data.request.SetTradePasswordRequest
import com.quaroza.tigertradeintl.http.data.request.TradePasswordRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ChangePasswordContract
import io.reactivex.Observable
import javax.inject.Inject

class ChangePasswordModel @Inject constructor() : BaseModel(), ChangePasswordContract.Model {

    /**
     * Sends the new trade password and verifyToken in a TradePasswordRequest. changeTradePassword
     * uses the same request type and differs only in the endpoint.
     */
    override fun resetTradePassword(tradePassword: String,
                                    verifyToken: String): Observable<JsonObject> {
        // Because subscribeOn sits upstream, the request runs on schedulers.io() wherever the
        // caller subscribes. A null body throws inside map, after handleGlobalError, so that error
        // is not routed through it.
        return serviceManager.portalService
                .resetTradePassword(TradePasswordRequest(tradePassword, verifyToken))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun changeTradePassword(tradePassword: String, verifyToken: String): Observable<JsonObject> {
        return serviceManager.portalService
                .changeTradePassword(TradePasswordRequest(tradePassword, verifyToken))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun changeLoginPassword(loginPassword: String, verifyToken: String): Observable<JsonObject> {
        // The login password goes in its own ChangeLoginPasswordRequest, not TradePasswordRequest.
        return serviceManager.portalService
                .changeLoginPassword(ChangeLoginPasswordRequest(loginPassword, verifyToken))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * This is the only method here that sends no verifyToken; SetTradePasswordRequest carries the
     * password alone.
     */
    override fun setTradePassword(tradePassword: String): Observable<JsonObject> {
        return serviceManager.portalService
                .setTradePassword(SetTradePasswordRequest(tradePassword))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

}
