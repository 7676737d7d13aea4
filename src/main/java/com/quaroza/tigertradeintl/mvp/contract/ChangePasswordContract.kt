/*
 * Declares model calls that change, set or reset login and trade passwords, each returning an
 * Observable of JsonObject, and view callbacks for the outcome.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ChangePasswordContract {

    interface View: IView {
        fun changeLoginPasswordSuccess()
        /**
         * Unlike changeFail, this failure also carries an Int error code beside the nullable
         * message.
         */
        fun changeLoginPasswordFail(msg: String?, errorCode: Int)
        fun changeFail(msg: String?)
    }

    interface Model: IModel {
        fun changeLoginPassword(loginPassword: String, verifyToken: String): Observable<JsonObject>
        fun changeTradePassword(tradePassword: String, verifyToken: String): Observable<JsonObject>
        /**
         * Only this call takes no verifyToken; the other three pass one along with the new
         * password.
         */
        fun setTradePassword(tradePassword: String): Observable<JsonObject>
        fun resetTradePassword(tradePassword: String, verifyToken: String): Observable<JsonObject>
    }
}
