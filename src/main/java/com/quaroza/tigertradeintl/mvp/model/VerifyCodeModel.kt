/*
 * Wraps the portal service's sign-up, fast-login and code-sending calls as RxJava Observables.
 * Each method builds a request, subscribes on schedulers.io(), routes errors through
 * handleGlobalError tagged with this class's name, takes the response body and delivers it on
 * schedulers.ui(). The two login paths first pass the body through
 * DeviceConfigModel.getDeviceConfig and emit what that returns. No request is made until the
 * caller subscribes.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.FastLoginRequest
import com.quaroza.tigertradeintl.http.data.request.SendEmailCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SendPhoneCodeRequest
import com.quaroza.tigertradeintl.http.data.request.SignUpRequest
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Has no fields of its own, so each call returns an independent Observable.
 */
class VerifyCodeModel @Inject
constructor() : BaseModel(), VerifyCodeContract.Model {

    override fun signUp(grantType: String, telCode: String, username: String, loginPassword: String, verifyCode: String, inviteCode: String?): Observable<SignResponse> {
        // body()!! throws if the response has no body. Because that happens after
        // compose(handleGlobalError(...)), the error reaches the subscriber without passing
        // through that handler. getDeviceConfig is given false and true here, where fastLogin
        // passes fromSwitch instead.
        return serviceManager.portalService.signUp(SignUpRequest(grantType, telCode, username, loginPassword, verifyCode, inviteCode)).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .flatMap { DeviceConfigModel.getDeviceConfig(it.body()!!,false, true) }
                .observeOn(schedulers.ui())
    }

    /**
     * 快速登录接口
     * @param grantType 授权类型
     * @param telCode 手机国际区号
     * @param username 用户名
     * @param verifyCode 验证码
     * @param fromSwitch 是否从切换账号过来的
     */
    override fun fastLogin(grantType: String, telCode: String, username: String, verifyCode: String, fromSwitch: Boolean): Observable<SignResponse> {
        // The request's last field is always null here. fromSwitch is never sent to the server; it
        // only steers getDeviceConfig.
        return serviceManager.portalService.fastLogin(FastLoginRequest(grantType, telCode, username, verifyCode, null)).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .flatMap { DeviceConfigModel.getDeviceConfig(it.body()!!, fromSwitch) }
                .observeOn(schedulers.ui())
    }

    // SendEmailCodeRequest's second field is always null. The response body is emitted unchanged
    // as a JsonObject.
    override fun sendEmailCode(process: String, email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject> {
        return serviceManager.portalService
                .sendEmailCode(SendEmailCodeRequest(process, null, email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    // Same chain as sendEmailCode: the second request field is null, and voice is passed as a
    // named argument after the geetest values.
    override fun sendPhoneCode(process: String, phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject> {
        return serviceManager.portalService
                .sendPhoneCode(SendPhoneCodeRequest(process, null, phone, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, voice = voice))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
