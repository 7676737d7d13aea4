/*
 * Wraps the portal service's two-step (OTP) calls, and the password and fast logins that carry an
 * OTP code, as Rx Observables for the presenter. Each method builds a request object, subscribes
 * on the io scheduler and applies handleGlobalError tagged with this class name. It then unwraps
 * the Retrofit-style response body and delivers the result on the UI scheduler. The two login
 * methods flatMap the body into DeviceConfigModel.getDeviceConfig, so the caller gets its
 * SignResponse only after that follow-up Observable emits.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.DisableTwoStepRequest
import com.quaroza.tigertradeintl.http.data.request.EnableTwoStepRequest
import com.quaroza.tigertradeintl.http.data.request.FastLoginRequest
import com.quaroza.tigertradeintl.http.data.request.LoginRequest
import com.quaroza.tigertradeintl.http.data.request.SettingOtpRequest
import com.quaroza.tigertradeintl.http.data.request.TradeAuthorizeRequest
import com.quaroza.tigertradeintl.http.data.request.VerifyOtpRequest
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationSecondContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Created by constructor injection; serviceManager and schedulers come from BaseModel and are
 * shared by every method here.
 */
class TwoStepVerificationSecondModel @Inject constructor() : BaseModel(), TwoStepVerificationSecondContract.Model {
    override fun enableTwoStep(verifyCode: String, otpCode: String): Observable<JsonObject> {
        return serviceManager.portalService.enableTwoStep(
                EnableTwoStepRequest(verifyCode, otpCode)
        ).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A null body throws here; the exception reaches the subscriber as onError.
                    // Because this map comes after the compose, handleGlobalError does not see
                    // that error.
                    it.body()!!
                }.observeOn(schedulers.ui())
    }

    /**
     * Unlike enableTwoStep, this sends the login password, not a verify code, together with the
     * OTP code.
     */
    override fun disableTwoStep(loginPassword: String, otpCode: String): Observable<JsonObject> {
        return serviceManager.portalService.disableTwoStep(
                DisableTwoStepRequest(loginPassword, otpCode)
        ).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }.observeOn(schedulers.ui())
    }

    /**
     * The process string is sent unchanged with the OTP code inside VerifyOtpRequest.
     */
    override fun verifyOtp(process: String, otpCode: String): Observable<JsonObject> {
        return serviceManager.portalService.verifyOtp(
                VerifyOtpRequest(process, otpCode)
        ).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }.observeOn(schedulers.ui())
    }

    override fun login(
        grantType: String,
        telCode: String,
        username: String,
        loginPassword: String,
        captchaCode: String,
        captcha: String,
        otpCode: String,
        fromSwitch: Boolean
    ): Observable<SignResponse> {
        // The captcha goes to the service as its own argument, while captchaCode travels inside
        // LoginRequest. The four nulls leave those LoginRequest fields unset for this login path.
        return serviceManager.portalService.login(
            captcha,
            LoginRequest(
                grantType,
                telCode,
                username,
                loginPassword,
                captchaCode,
                null,
                null,
                null,
                null,
                otpCode
            )

        )
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .flatMap {
                    // The Observable returned by getDeviceConfig replaces the login response, so
                    // its emission is the SignResponse the caller sees. Its errors end the stream
                    // like a failed login.
                    DeviceConfigModel.getDeviceConfig(it.body()!!, fromSwitch = fromSwitch)
                }.observeOn(schedulers.ui())
    }

    override fun fastLogin(
        grantType: String,
        telCode: String,
        username: String,
        verifyCode: String,
        otpCode: String,
        fromSwitch: Boolean
    ): Observable<SignResponse> {
        // This builds the same chain as login, but from a verification code with no password or
        // captcha.
        return serviceManager.portalService.fastLogin(
            FastLoginRequest(
                grantType,
                telCode,
                username,
                verifyCode,
                otpCode
            )
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .flatMap {
                // fromSwitch is passed by position here, where login passes it by name.
                DeviceConfigModel.getDeviceConfig(it.body()!!, fromSwitch)
            }.observeOn(schedulers.ui())
    }

    override fun tradeAuthorize(
        tradePassword: String?,
        otpCode: String,
        grantType: String,
        signature: String?,
        timestamp: String?
    ): Observable<JsonObject> {
        // grantType is sent as the request's grant_type field. tradePassword, signature and timestamp
        // may each be null and are passed through as given.
        return serviceManager.portalService.tradeAuthorize(
            TradeAuthorizeRequest(
                trade_password = tradePassword,
                grant_type = grantType,
                signature = signature,
                timestamp = timestamp,
                otp_code = otpCode

            )
        )
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // This chain uses Schedulers.io and AndroidSchedulers.mainThread directly, not the
                // inherited schedulers the other methods use.
                it.body()!!
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * otpCode may be null and is passed to SettingOtpRequest as given.
     */
    override fun settingOtp(verify: String, otpCode: String?): Observable<JsonObject> {
        return serviceManager.portalService.settingOtp(SettingOtpRequest(
            verify, otpCode
        )).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }.observeOn(schedulers.ui())
    }

}
