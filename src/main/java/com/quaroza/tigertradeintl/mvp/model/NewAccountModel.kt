/*
 * Wraps six portal-service calls as Observables for the account screen's presenter: changing the
 * phone number or email, and sending or checking a verification code for each. Every method builds
 * a request object from its arguments and runs the same pipeline. The pipeline subscribes on
 * schedulers.io(), applies handleGlobalError tagged with this class's name, unwraps the response
 * body with !!, and moves emissions onto schedulers.ui(). The class holds no state of its own, so
 * each returned Observable is independent and nothing is sent until it is subscribed.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.ChangeEmailRequest
import com.quaroza.tigertradeintl.http.data.request.ChangePhoneRequest
import com.quaroza.tigertradeintl.http.data.request.EmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.PhoneCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.NewAccountContract
import io.reactivex.Observable
import javax.inject.Inject
import retrofit2.Response

class NewAccountModel @Inject constructor() : BaseModel(), NewAccountContract.Model {

    /**
     * telCode is passed separately from phone, in the same order as the ChangePhoneRequest
     * constructor, together with the code and the token from the verification step.
     */
    override fun changePhone(telCode: String, phone: String, verifyCode: String, verifyToken: String): Observable<JsonObject> {
        // The mapping to body() runs before observeOn, so only the unwrapped JsonObject is
        // delivered on the ui scheduler. If body() is null, !! throws inside map, and RxJava
        // delivers that as onError rather than crashing the caller.
        return serviceManager.portalService.changePhone(ChangePhoneRequest(telCode, phone, verifyCode, verifyToken))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike changePhone, this call takes no region code, so the request carries only the address,
     * code and token.
     */
    override fun changeEmail(email: String, verifyCode: String, verifyToken: String): Observable<JsonObject> {
        return serviceManager.portalService.changeEmail(ChangeEmailRequest(email, verifyCode, verifyToken))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * username may be null and is passed through unchanged; process and the other fields are
     * forwarded without checking.
     */
    override fun checkEmailCode(process: String, username: String?, email: String, verifyCode: String): Observable<JsonObject> {
        return serviceManager.portalService.checkEmailCode(EmailCodeRequest(process, username, email, verifyCode))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun sendEmailCode(process: String, email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject> {
        // The second request argument is always null here, the position where checkEmailCode
        // passes username, so sending a code never carries a username.
        return serviceManager.portalService.sendEmailCode(SendEmailCodeRequest(process, null, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * voice is passed by name because it follows the positional fields; the shown code forwards
     * any Int value unchecked.
     */
    override fun sendPhoneCode(process: String, phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject> {
        // Like sendEmailCode, the second argument is fixed at null and the geetest values go in
        // the order received.
        return serviceManager.portalService.sendPhoneCode(SendPhoneCodeRequest(process, null, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice = voice))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun checkPhoneCode(process: String, username: String?, phone: String, verifyCode: String): Observable<JsonObject> {
        // Mirrors checkEmailCode with phone in place of email, but no telCode is sent with the
        // check.
        return serviceManager.portalService.checkPhoneCode(PhoneCodeRequest(process, username, phone, verifyCode))
                .subscribeOn(schedulers.io())
                .compose<Response<JsonObject>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
