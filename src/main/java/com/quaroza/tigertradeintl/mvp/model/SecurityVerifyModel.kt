/*
 * Turns the caller's email or phone details plus four geetest values into request objects, posts
 * them through serviceManager.portalService and emits the unwrapped JsonObject body. Both methods
 * build the same chain: subscribe on schedulers.io(), pass through handleGlobalError tagged with
 * this class name, unwrap, then observe on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SecurityVerifyContract
import io.reactivex.Observable
import javax.inject.Inject

class SecurityVerifyModel @Inject constructor() : BaseModel(), SecurityVerifyContract.Model {

    override fun sendEmailCode(
        process: String,
        email: String,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String,
        geetestChallengeId: String
    ): Observable<JsonObject> {
        // The map sits before observeOn, so unwrapping runs on the upstream thread; a null body
        // makes !! throw, and RxJava turns that into onError for the subscriber.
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
        // Same chain as sendEmailCode; telCode follows phone in the request, and the second
        // constructor argument is null here too.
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
