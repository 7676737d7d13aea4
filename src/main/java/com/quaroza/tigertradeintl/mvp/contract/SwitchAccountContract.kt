/*
 * Declares the contract for reading account binding state. The Model emits a raw Gson JsonObject,
 * and the View receives an account String and a login-by-email flag, so the fields must be pulled
 * out of the JSON before the success callback.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface SwitchAccountContract {
    interface Model : IModel {
        fun getAccountBindState(): Observable<JsonObject>
    }

    interface View : IView {
        /**
         * Both values come from the JsonObject emitted by getAccountBindState.
         */
        fun getAccountBindStateSuccess(account: String, isLoginByEmail: Boolean)
        fun getAccountBindStateFail(msg: String)
    }
}
