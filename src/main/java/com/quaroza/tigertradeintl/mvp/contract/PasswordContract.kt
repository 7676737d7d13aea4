/*
 * Declares a password-verification contract whose Model returns RxJava Observables and whose View
 * reports outcomes through callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.GenkeyResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface PasswordContract {
    interface Model : IModel {
        /**
         * Both passwords are nullable, so a caller may pass only the one that the given process
         * needs.
         */
        fun checkPassword(process: String, loginPassword: String?, tradePassword: String?): Observable<JsonObject>
        fun getGenkey(loginPassword: String): Observable<GenkeyResponse>
        fun disableTwoStep(loginPassword: String): Observable<JsonObject>
    }

    interface View : IView {
        fun checkSuccess()

        /**
         * This is the View's only failure callback, and it carries a numeric error code as well as
         * a message.
         */
        fun sendMsgFail(errorCode: Int, msg: String)

        fun getGenkeySuccess(name: String, key: String, uuid: String)

        fun disableTwoStepSuccess()
    }
}
