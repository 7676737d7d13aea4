/*
 * Declares the contract for logging in as a guest: the model requests a SignResponse with no
 * arguments, and the view gets success or a message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface SignGuideContract {
    interface View: IView {
        fun guestLoginSuccess()
        fun guestLoginFail(msg: String)
    }
    interface Model: IModel {
        fun guestLogin(): Observable<SignResponse>
    }
}
