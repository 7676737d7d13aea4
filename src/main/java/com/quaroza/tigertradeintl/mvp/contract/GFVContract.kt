/*
 * Fetches a GFVSummary with no arguments through one Observable and passes it to the view, or
 * passes a non-null failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface GFVContract {

    interface View: IView {
        fun getGFVSuccess(gfv: GFVSummary)
        fun getGFVFail(msg: String)
    }

    interface Model: IModel {
        fun getGFV(): Observable<GFVSummary>
    }
}
