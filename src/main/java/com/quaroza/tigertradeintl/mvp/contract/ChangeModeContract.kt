/*
 * Defines a view and a model for reading options and sending email or phone verification codes.
 * Each model call returns a raw Gson JsonObject stream, and the view receives four flags or a
 * failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ChangeModeContract {

    interface View: IView {
        /**
         * None of the four View methods has a default body, so every implementer must define them
         * all.
         */
        fun getSuccess(phone: Boolean, email: Boolean, otp: Boolean, flagOptions: Boolean)
        fun getFail(msg: String?)
        fun sendEmailCodeSuccess()
        fun sendPhoneCodeSuccess()
    }

    interface Model: IModel {
        fun getOptions(): Observable<JsonObject>
        fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String): Observable<JsonObject>
        /**
         * Takes the same process and four geetest values as sendEmailCode, plus a tel code and an
         * Int voice argument.
         */
        fun sendPhoneCode(process: String, phone: String?, telCode: String?, geetestChallenge
: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String, voice: Int): Observable<JsonObject>
    }
}
