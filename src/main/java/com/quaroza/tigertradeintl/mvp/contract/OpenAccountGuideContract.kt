/*
 * Links an account-opening guide screen to its data source: each Model call returns an RxJava
 * Observable, and the View has a matching success and fail pair for each one, where every fail
 * callback receives a message String. Several success callbacks take a different type than the
 * Model emits. getProcess emits a ProcessResponse but getProcessSuccess takes an OaProcess, and
 * getAvailableInfo emits a raw JsonObject but its success callback takes a clearing String. So a
 * conversion step must sit between the two layers.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.FundActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.OaActivityContent
import com.quaroza.tigertradeintl.http.data.response.OaActivityData
import com.quaroza.tigertradeintl.http.data.response.OaActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.OaProcess
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface OpenAccountGuideContract{
    interface View: IView{
        fun havePendingDepositSuccess(havePendingDeposit: Boolean)
        fun havePendingDepositFail(msg: String)
        fun getFundRecordSuccess(status: String)
        fun getFundRecordFail(msg: String)
        fun getProcessSuccess(result: OaProcess)
        fun getProcessFail(msg: String)
        fun getAvailableInfoSuccess(clearing: String)
        fun getAvailableInfoFail(msg: String)
        fun activateAccountSuccess()
        fun activateAccountFail(msg: String)
        /**
         * Nullable even though RxJava 2 Observables cannot emit null, so null is never the emitted
         * item itself; implementations must handle a missing value.
         */
        fun getOaActivityInfoSuccess(response: OaActivityData?)
        fun getOaActivityInfoFail(msg: String)
        fun getFundActivityInfoSuccess(response: OaActivityContent?)
        fun getFundActivityInfoFail(msg: String)
    }
    interface Model: IModel{
        fun havePendingDeposit(): Observable<Boolean>
        /**
         * customerId is nullable here, unlike getProcess and activateAccount, which require a
         * non-null id.
         */
        fun getFundRecord(customerId: String?): Observable<String>
        fun getProcess(customerId: String): Observable<ProcessResponse>
        fun getAvailableInfo(): Observable<JsonObject>
        /**
         * Emits raw JSON, but activateAccountSuccess takes no arguments, so nothing from the
         * payload reaches the View through it.
         */
        fun activateAccount(customerId: String): Observable<JsonObject>
        fun getActivityInfo(): Observable<OaActivityInfoResponse>
        fun getFundActivityInfo(): Observable<FundActivityInfoResponse>
    }
}
