/*
 * Loads the portfolio's dividend history from the model and passes it to the view, running at most
 * one request at a time. The isLoading flag goes up when the request is subscribed. It is cleared
 * on success, on error, or when the lifecycle binding disposes the stream, so a later call can
 * start again.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.DividendRecordContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject

class DividendRecordPresenter @Inject
constructor(rootView: DividendRecordContract.View, model: DividendRecordContract.Model) :
        BasePresenter<DividendRecordContract.View, DividendRecordContract.Model>(rootView, model) {

    private var isLoading = false
    fun getPortfolioDividendHistory() {
        // A call made while a request is in flight is dropped silently, and the caller gets no
        // callback for it.
        if (isLoading) {
            return
        }
        model.getPortfolioDividendHistory()
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<List<PortfolioDividendHistory>>>(bindLifecycle())
                .subscribe({ list ->
                    rootView.getPortfolioDividendHistorySuccess(list)
                    isLoading = false
                }) { t: Throwable ->
                    if (t is CustomException) {
                        // Only CustomException errors reach the view; any other throwable just
                        // clears the flag.
                        rootView.getPortfolioDividendHistoryFail(t.message)
                    }
                    isLoading = false
                }
    }

}
