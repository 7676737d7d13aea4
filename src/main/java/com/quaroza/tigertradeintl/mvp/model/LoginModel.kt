/*
 * Logs a user in through the portal service, then chains a device configuration step. The emitted
 * SignResponse therefore comes from DeviceConfigModel.getDeviceConfig rather than straight from
 * the login reply. The request runs on the io scheduler and passes handleGlobalError, and results
 * arrive on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.LoginRequest
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.LoginContract

import io.reactivex.Observable

import javax.inject.Inject

import retrofit2.Response

class LoginModel @Inject constructor() : BaseModel(), LoginContract.Model {

    override fun login(grantType: String, telCode: String, username: String, loginPassword: String,
                       captchaCode: String, captcha: String,
                       geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String,
                       fromSwitch: Boolean): Observable<SignResponse> {

        // captcha is not part of the request body and goes to the login call as its own argument.
        // captchaCode is placed in the request, and the last field is null.
        val loginRequest = LoginRequest(grantType, telCode, username, loginPassword, captchaCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, null)

        return serviceManager.portalService
                .login(captcha, loginRequest)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .flatMap { DeviceConfigModel.getDeviceConfig(it.body()!!, fromSwitch) }
                .observeOn(schedulers.ui())
    }
}
