/*
 * Declares the contract for sending verification codes by phone or email, each request carrying
 * four geetest values alongside the target address. The model returns raw Gson JsonObject streams,
 * and the view learns only of success or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface SecurityVerifyContract {
    interface View : IView {
        fun sendMsgSuccess()
        /**
         * Failure carries just a message with no error code, unlike the matching SignUpContract
         * callback.
         */
        fun sendMsgFail(msg: String)
    }

    interface Model : IModel {
        /**
         * The process string and the geetest values travel with every send, so all four must come
         * from the same completed check.
         */
        fun sendPhoneCode(
            process: String,
            phone: String,
            telCode: String,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String,
            geetestChallengeId: String
        ): Observable<JsonObject>

        /**
         * Takes no telCode, since an email target needs no calling code.
         */
        fun sendEmailCode(
            process: String,
            email: String,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String,
            geetestChallengeId: String
        ): Observable<JsonObject>
    }
}
