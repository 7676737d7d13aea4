/*
 * Sends three password-related requests to portalService, each wrapped in its own request object,
 * and returns the response body as an Observable. Every call follows one chain: request on the io
 * scheduler, handleGlobalError via compose, body unwrapped with !!, result observed on the ui
 * scheduler. Nothing is stored between calls, so the shown code imposes no order on them.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.DisableTwoStepRequest
import com.quaroza.tigertradeintl.http.data.request.GenkeyRequest
import com.quaroza.tigertradeintl.http.data.request.PasswordRequest
import com.quaroza.tigertradeintl.http.data.response.GenkeyResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PasswordContract
import io.reactivex.Observable
import javax.inject.Inject

class PasswordModel @Inject constructor() : BaseModel(), PasswordContract.Model {

    override fun checkPassword(
        process: String,
        loginPassword: String?,
        tradePassword: String?
    ): Observable<JsonObject> {
        // loginPassword and tradePassword are nullable and passed through unchanged, so a caller
        // may send just one of them with the process value.
        return serviceManager.portalService.checkPassword(
            PasswordRequest(
                process,
                loginPassword,
                tradePassword
            )
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // The body is emitted as an untyped JsonObject, so callers read its fields
                // themselves. A null body becomes onError.
                it.body()!!
            }.observeOn(schedulers.ui())
    }

    override fun getGenkey(loginPassword: String): Observable<GenkeyResponse> {
        // GenkeyRequest carries only the login password, and the typed GenkeyResponse body is
        // emitted as is.
        return serviceManager.portalService.getGenkey(GenkeyRequest(loginPassword))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!
            }.observeOn(schedulers.ui())
    }

    override fun disableTwoStep(loginPassword: String): Observable<JsonObject> {
        // The second DisableTwoStepRequest argument is always null here. Only the login password
        // is sent.
        return serviceManager.portalService.disableTwoStep(
            DisableTwoStepRequest(
                loginPassword,
                null
            )
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!
            }.observeOn(schedulers.ui())
    }

}
