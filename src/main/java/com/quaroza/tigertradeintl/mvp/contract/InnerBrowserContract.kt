/*
 * Declares the contract for an inner browser that asks whether a URL points to a PDF and reports
 * the answer or a failure to the view.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable
import retrofit2.Response

interface InnerBrowserContract {

    interface Model : IModel {

        /**
         * Response<Void> carries the status and headers but no decoded body, so the PDF decision
         * can only come from those.
         */
        fun checkPdf(url: String): Observable<Response<Void>>
    }

    interface View : IView{

        fun checkPdfSuccess(isPdf: Boolean)

        fun checkPdfFailure()
    }
}
