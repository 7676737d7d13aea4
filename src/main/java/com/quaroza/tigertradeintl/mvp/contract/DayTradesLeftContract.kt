/*
 * Fetches a PDTResetStatus with no arguments and hands it to the view. Unlike several contracts
 * here, the failure callback takes a non-null message String.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PDTResetStatus
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface DayTradesLeftContract {

    interface View: IView {
        fun getPDTResetStatusSuccess(status: PDTResetStatus)
        fun getPDTResetStatusFail(msg: String)
    }

    interface Model: IModel {
        fun getPDTResetStatus(): Observable<PDTResetStatus>
    }
}
