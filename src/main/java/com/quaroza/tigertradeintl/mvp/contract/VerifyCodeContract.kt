/*
 * Pairs a Model that sends phone or email verification codes, signs up and logs in by code with
 * View callbacks for each result. Both code senders take Geetest challenge, validate, seccode and
 * challenge-id strings; the phone sender also takes telCode and a voice Int. Code sending emits a
 * JsonObject, while signUp and fastLogin emit SignResponse.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface VerifyCodeContract {

    interface View : IView {
        //发送手机或邮箱验证码
        fun sendMsgSuccess()
        fun sendMsgFail(msg: String)

        /**
         * loginNeedOtp gives the view a verifyCode string rather than a message and has no paired
         * failure callback.
         */
        fun loginNeedOtp(verifyCode: String)

        fun signUpSuccess()
        /**
         * signUpFail and fastLoginFail carry an Int error code along with the message, unlike
         * sendMsgFail.
         */
        fun signUpFail(errorCode: Int, msg: String)

        fun fastLoginSuccess()
        fun fastLoginFail(errorCode: Int, msg: String)
    }

    interface Model : IModel {
        //发送手机或邮箱验证码
        fun sendPhoneCode(process: String, phone: String, telCode: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String,
                          geetestChallengeId: String, voice: Int): Observable<JsonObject>

        fun sendEmailCode(process: String, email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String,
                          geetestChallengeId: String): Observable<JsonObject>

        /**
         * inviteCode is nullable, so sign-up can be requested without one.
         */
        fun signUp(grantType: String, telCode: String, username: String, loginPassword: String, verifyCode: String, inviteCode: String?): Observable<SignResponse>

        fun fastLogin(grantType: String, telCode: String, username: String, verifyCode: String, fromSwitch: Boolean): Observable<SignResponse>
    }
}
