/*
 * Calls two portalService endpoints and exposes each body as a JsonObject Observable. Both use the
 * same chain: request on io, handleGlobalError, !! on the body, delivery on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PhoneNumberContract
import io.reactivex.Observable
import javax.inject.Inject

class PhoneNumberModel @Inject constructor() : BaseModel(), PhoneNumberContract.Model {

    /**
     * Takes no arguments, so the request carries nothing from the caller. A null body becomes
     * onError.
     */
    override fun getAccountBindState(): Observable<JsonObject> {
        return serviceManager.portalService.getAccountBindState()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }.observeOn(schedulers.ui())
    }

    override fun sendEmailCode(
        process: String,
        email: String?,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String,
        geetestChallengeId: String
    ): Observable<JsonObject> {
        // The second SendEmailCodeRequest argument is always null. The email, which may be null,
        // and the four geetest values go in the order the caller gives them.
        return serviceManager.portalService.sendEmailCode(
            SendEmailCodeRequest(
                process, null, email,
                geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId
            )
        ).subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }.observeOn(schedulers.ui())
    }

}
