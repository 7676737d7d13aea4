/*
 * Declares View callbacks and Model calls for verifying an OTP code, changing the OTP setting,
 * authorizing trading, turning two-step on, and logging in with either a password or a verify
 * code. Every Model call returns an Observable. All calls emit a gson JsonObject except the two
 * logins, which emit SignResponse. Each View failure callback takes an Int error code along with
 * the message, so the view can branch on the code.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TwoStepVerificationSecondContract {

    interface View : IView {
        fun verifyOtpSuccess(verifyToken: String)
        fun verifyOtpFail(errorCode: Int, msg: String)

        fun settingOtpSuccess()
        fun settingOtpFail(errorCode: Int, msg: String)

        /**
         * The view receives a parsed OathTradeAccess, but tradeAuthorize emits a JsonObject, so
         * the response is converted before it reaches this callback.
         */
        fun tradeAuthorizeSuccess(data: OathTradeAccess)
        fun tradeAuthorizeFail(errorCode: Int, msg: String)

        fun enableTwoStepSuccess()
        fun enableTwoStepFail(errorCode: Int, msg: String)

        fun loginSuccess()
        fun loginFail(errorCode: Int, msg: String)
    }

    interface Model : IModel {
        fun verifyOtp(process: String, otpCode: String): Observable<JsonObject>
        fun settingOtp(verify: String, otpCode: String?): Observable<JsonObject>
        /**
         * tradePassword, signature and timestamp are nullable, so an authorization can be sent
         * with only otpCode and grantType set.
         */
        fun tradeAuthorize(tradePassword: String?, otpCode: String, grantType: String, signature: String?, timestamp: String?): Observable<JsonObject>
        fun enableTwoStep(verifyCode: String, otpCode: String): Observable<JsonObject>
        fun disableTwoStep(loginPassword: String, otpCode: String): Observable<JsonObject>

        /**
         * login and fastLogin share grantType, telCode, username, otpCode and fromSwitch; login
         * adds a password and captcha fields, while fastLogin takes a verifyCode instead.
         */
        fun login(grantType: String, telCode: String, username: String, loginPassword: String, captchaCode: String, captcha: String,
                  otpCode: String, fromSwitch: Boolean): Observable<SignResponse>

        fun fastLogin(grantType: String, telCode: String, username: String, verifyCode: String,
                      otpCode: String, fromSwitch: Boolean): Observable<SignResponse>

    }
}
