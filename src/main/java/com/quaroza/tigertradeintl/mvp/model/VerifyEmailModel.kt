/*
 * Backs email and phone verification: reading the account's bind state, sending and checking email
 * or phone codes, and binding an email. Every method follows one chain. It builds a request, calls
 * portalService on schedulers.io(), routes errors through handleGlobalError with this class's
 * name, unwraps the body with body()!! and emits it as a JsonObject on schedulers.ui(). Unlike
 * VerifyCodeModel, identifiers such as email, phone and telCode are nullable here and go into the
 * request as given. Nothing is sent until the returned Observable is subscribed.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.BindEmailRequest
import com.quaroza.tigertradeintl.http.data.request.EmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.PhoneCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Holds no state of its own; each call returns an independent Observable.
 */
class VerifyEmailModel @Inject
constructor() : BaseModel(), VerifyEmailContract.Model {

    // Takes no arguments. The returned JsonObject's content is decided by the server and is not
    // parsed here.
    override fun getAccountBindState(): Observable<JsonObject> {
        return serviceManager.portalService.getAccountBindState()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // A null email is still put into the request; no check is made here before the call.
    override fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject> {
        return serviceManager.portalService
                .sendEmailCode(SendEmailCodeRequest(process, null, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // Arguments are passed by name, so the request's field order does not affect which value lands
    // where; verifyCode goes into verify_code.
    override fun checkEmailCode(process: String, username: String?, email: String?, verifyCode: String): Observable<JsonObject> {
        return serviceManager.portalService
                .checkEmailCode(EmailCodeRequest(process = process, username = username, email = email, verify_code = verifyCode))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // Mirrors sendPhoneCode in VerifyCodeModel but accepts nullable phone and telCode. The second
    // request field is always null.
    override fun sendPhoneCode(process: String, phone: String?, telCode: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject> {
        return serviceManager.portalService
                .sendPhoneCode(SendPhoneCodeRequest(process, null, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice = voice))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // phone is sent in the request's phone field.
    override fun checkPhoneCode(process: String, username: String?, phone: String?, verifyCode: String): Observable<JsonObject> {
        // A response without a body throws in map after handleGlobalError has been applied, so
        // that error goes straight to the subscriber.
        return serviceManager.portalService
                .checkPhoneCode(PhoneCodeRequest(process = process, username = username, phone = phone, verify_code = verifyCode))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // The email is sent in BindEmailRequest's email field. Both values may be null and are
    // forwarded as given.
    override fun bindEmail(email: String?, verifyCode: String?): Observable<JsonObject> {
        // Emits the server's reply as the raw JsonObject; reading its fields is left to the
        // subscriber.
        return serviceManager.portalService
                .bindEmail(BindEmailRequest(email = email, verify_code = verifyCode)
)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
