/*
 * Contract for cancellation, account close and status queries. The model emits Observables and the
 * view gets success or failure callbacks. Unlike the other two success callbacks,
 * getAccountStatusSuccess has no failure counterpart and takes no value.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AccountCloseContract {

    interface View : IView {
        fun userCancellationSuccess()
        fun userCancellationFail(msg: String)
        fun accountCloseSuccess()
        fun accountCloseFail(msg: String)
        fun getAccountStatusSuccess()
    }

    interface Model : IModel {
        fun userCancellation(): Observable<UserCancellationResponse>
        fun accountClose(customerId: Long): Observable<UserCancellationResponse>
        fun getAccountStatus(): Observable<String>

    }
}
