/*
 * Sends email or phone verification-code requests through serviceManager.portalService, using the
 * same request types, argument order and Rx chain as SecurityVerifyModel, so the two stay
 * identical only if edited together. Each method emits the response body as a JsonObject on
 * schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SignUpContract
import io.reactivex.Observable
import javax.inject.Inject

class SignUpModel @Inject constructor() : BaseModel(), SignUpContract.Model {

    override fun sendEmailCode(
        process: String,
        email: String,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String,
        geetestChallengeId: String
    ): Observable<JsonObject> {
        // The geetest challenge, validate, seccode and challenge-id strings are forwarded in that
        // order; swapping two of them still compiles because all are String.
        return serviceManager.portalService.sendEmailCode(
            SendEmailCodeRequest(
                process,
                null,
                email,
                geetestChallenge,
                geetestValidate,
                geetestSeccode,
                geetestChallengeId
            )
        ).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name)).map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun sendPhoneCode(
        process: String,
        phone: String,
        telCode: String,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String,
        geetestChallengeId: String,
    ): Observable<JsonObject> {
        // As in sendEmailCode, a null response body makes !! throw inside map, and RxJava delivers
        // it to the subscriber as onError.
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
            )
        ).subscribeOn(schedulers.io()).compose(handleGlobalError(javaClass.name)).map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
