/*
 * Declares a contract for reading account bind state and sending an email code, with View
 * callbacks for the results.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PhoneNumberContract {

    interface Model : IModel {
        fun getAccountBindState(): Observable<JsonObject>
        /**
         * Besides the process and a nullable email, four geetest values must be passed, all as
         * non-null strings.
         */
        fun sendEmailCode(
            process: String,
            email: String?,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String,
            geetestChallengeId: String
        ): Observable<JsonObject>
    }

    interface View : IView {
        fun sendEmailCodeSuccess()
        fun sendMsgSuccess(phone: String, email: String, bind: Boolean)
        fun sendMsgFail(msg:String)
    }
}
