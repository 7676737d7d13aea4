/*
 * Requests email or phone verification codes carrying the four geetest values, and fetches options
 * from the portal service. Every method runs its call on the io scheduler and applies
 * handleGlobalError tagged with this class name. It then unwraps the response body with a non-null
 * assertion and emits it on the ui scheduler as a JsonObject. The methods keep no state of their
 * own and can be called in any order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ChangeModeContract
import io.reactivex.Observable
import javax.inject.Inject

class ChangeModeModel @Inject constructor() : BaseModel(), ChangeModeContract.Model {

    override fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject> {
        // The second request argument is always null here, and email may also be null because its
        // parameter is nullable.
        return serviceManager.portalService.sendEmailCode(
                SendEmailCodeRequest(
                        process,
                        null,
                        email,
                        geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { respond -> respond.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun sendPhoneCode(process: String, phone: String?, telCode: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject> {
        // Same shape as sendEmailCode, adding telCode and voice; voice is passed by name rather
        // than by position.
        return serviceManager.portalService.sendPhoneCode(
                SendPhoneCodeRequest(
                        process,
                        null,
                        phone,
                        telCode,
                        geetestChallenge,
                        geetestValidate,
                        geetestSeccode,
                        geetestChallengeId,
                        voice = voice
                ))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { respond -> respond.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getOptions(): Observable<JsonObject> {
        // Takes no input and returns the raw JsonObject body without further parsing.
        return serviceManager.portalService.getOptions()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { respond -> respond.body()!! }
                .observeOn(schedulers.ui())
    }
}
