/*
 * Contract for the account process and bind-state calls. The model emits raw responses, a
 * ProcessResponse and a JsonObject. The view receives unwrapped values instead: an OaProcess, or
 * phone, email and a bind flag, or a message on failure.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.OaProcess
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AccountAndSecurityContract {

    interface View : IView {
        fun getAccountProcessSuccess(result: OaProcess)
        fun getAccountProcessFail(msg: String)
        fun getAccountBindStateSuccess(phone: String, email: String, bind: Boolean)
        fun getAccountBindStateFail(msg: String)
    }

    interface Model : IModel {
        fun getAccountProcess(customerId: String): Observable<ProcessResponse>
        fun getAccountBindState(): Observable<JsonObject>
    }
}
