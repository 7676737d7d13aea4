/*
 * Requests a URL through the model and tells the view whether the response's Content-Type is PDF,
 * or that the check failed.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.InnerBrowserContract
import javax.inject.Inject
import retrofit2.Response

class InnerBrowserPresenter @Inject constructor(rootView: InnerBrowserContract.View,
                                                model: InnerBrowserContract.Model)
    : BasePresenter<InnerBrowserContract.View, InnerBrowserContract.Model>(rootView, model) {

    fun checkPdf(url: String) {
        model.checkPdf(url).subscribe({ response: Response<Void> ->
            val isPdf = "application/pdf" == response.headers()["Content-Type"]
            rootView.checkPdfSuccess(isPdf)
        }) { _: Throwable ->
            rootView.checkPdfFailure()
        }
    }
}
