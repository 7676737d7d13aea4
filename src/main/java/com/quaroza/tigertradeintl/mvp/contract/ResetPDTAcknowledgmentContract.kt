/*
 * Declares a contract for a parameterless PDT reset post; the View's success callback drops the
 * PDTReset result, and failure carries only a message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PDTReset
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface ResetPDTAcknowledgmentContract {
    interface Model : IModel {
        fun postPDTReset(): Observable<PDTReset>
    }

    interface View : IView {
        fun postPDTResetSuccess()
        fun postPDTResetFail(msg: String)
    }
}
