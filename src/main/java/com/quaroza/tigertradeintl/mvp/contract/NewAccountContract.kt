/*
 * Defines the verification code contract for email and phone: the Model sends codes, checks them
 * and changes the email or phone, each returning a raw JsonObject, and the View reports send and
 * check results with an error code and nullable message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface NewAccountContract {
    interface View : IView {
        fun sendMsgSuccess()
        fun sendMsgFail(errorCode: Int, msg: String?)
        fun checkSuccess()
        fun checkFail(errorCode: Int, msg: String?)
    }

    interface Model : IModel {
        /**
         * Both send methods take the four geetest fields; the phone variant also takes telCode and
         * a voice Int.
         */
        fun sendEmailCode(process: String, email: String, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject>
        fun sendPhoneCode(process: String, phone: String, telCode: String,geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject>
        fun checkEmailCode(process: String, username: String?, email: String, verifyCode: String): Observable<JsonObject>
        fun changeEmail(email: String, verifyCode: String, verifyToken: String): Observable<JsonObject>
        fun checkPhoneCode(process: String, username: String?, phone: String, verifyCode: String): Observable<JsonObject>
        fun changePhone(telCode: String, phone: String, verifyCode: String, verifyToken: String): Observable<JsonObject>
    }
}
