/*
 * Turns fingerprint use on, with a trade password and a key, or off; the view has callbacks only
 * for switching it on.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.FingerprintResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface FingerprintSettingContract {

    interface View: IView {
        /**
         * Both callbacks default to empty bodies, so implementers may override either.
         */
        fun setFingerprintOnSuccess(){}
        fun setFingerprintOnFail(msg: String){}
    }

    interface Model: IModel {
        fun setFingerprintOn(tradePassword: String, key: String): Observable<JsonObject>
        /**
         * Returns a typed FingerprintResponse, while turning it on yields a raw JsonObject.
         */
        fun setFingerprintOff(): Observable<FingerprintResponse>
    }
}
