/*
 * Fetches a GFV summary from the model and hands it to the view. The loading indicator is shown
 * when the request is subscribed, and the request is bound to the view's lifecycle.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.GFVContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject

class GFVPresenter @Inject
constructor(rootView: GFVContract.View, model: GFVContract.Model) :
        BasePresenter<GFVContract.View, GFVContract.Model>(rootView, model) {


    // Has no in-flight guard, so each call starts a new request.
    fun getGFV() {
        model.getGFV()
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .doOnDispose {
                }
                .`as`<ObservableSubscribeProxy<GFVSummary>>(bindLifecycle())
                .subscribe({ data ->
                    rootView.getGFVSuccess(data)
                }) { t: Throwable ->
                    if (t is CustomException) {
                        // Only CustomException errors are reported; other throwables produce no
                        // view callback.
                        rootView.getGFVFail(t.message)
                    }
                }
    }




}
