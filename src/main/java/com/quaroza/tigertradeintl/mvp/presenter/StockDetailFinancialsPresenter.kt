/*
 * Fetches earnings and business-segment data for a symbol, either one request at a time or merged
 * into one stream. All paths feed the same view success and failure callbacks, so the view handles
 * a result the same way whichever method produced it. Market defaults to "US" everywhere, and only
 * the merged path calls hideLoading.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinancialsContract

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class StockDetailFinancialsPresenter @Inject constructor(rootView: StockDetailFinancialsContract.View, model: StockDetailFinancialsContract.Model) :
        BasePresenter<StockDetailFinancialsContract.View, StockDetailFinancialsContract.Model>(rootView, model) {

    fun getPublicityEarnings(symbol: String, market: String = "US") {
        model.getPublicityEarnings(symbol, market)
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    rootView.getPublicityEarningsSuccess(it)
                },
                        { error ->
                            if (error is CustomException) {
                                rootView.getPublicityEarningsFail(error.message)
                            }
                        })
    }

    fun getFundamentalSegment(symbol: String, market: String = "US") {
        model.getFundamentalSegment(symbol, market)
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    rootView.getFundamentalSegmentSuccess(it)
                },
                        { error ->
                            if (error is CustomException) {
                                rootView.getFundamentalSegmentFail(error.message)
                            }
                        })
    }

    // Loads earnings and segment data together; loading is hidden once both finish or either fails
    fun getFinancialData(symbol: String, market: String = "US") {
        // mergeArray subscribes to both requests at once and passes results on in arrival order,
        // so segment data may arrive before earnings. The stream completes only after both
        // requests complete, and the first error ends the stream and drops the other request.
        Observable.mergeArray(model.getPublicityEarnings(symbol, market), model.getFundamentalSegment(symbol, market))
                .`as`(bindLifecycle())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Results are told apart by type. Anything that is not a FinancialsResponse is
                    // cast to FundamentalSegResponse, which holds while the merge has only these
                    // two sources.
                    override fun onNext(t: Any) {
                        if (t is FinancialsResponse) {
                            rootView.getPublicityEarningsSuccess(t)
                        } else {
                            rootView.getFundamentalSegmentSuccess(t as FundamentalSegResponse)
                        }
                    }

                    override fun onComplete() {
                        rootView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        rootView.hideLoading()
                        if (e is CustomException) {
                            // An error cannot be traced to one of the two requests, so both
                            // failure callbacks get the same message, even when one request had
                            // already succeeded.
                            rootView.getPublicityEarningsFail(e.message)
                            rootView.getFundamentalSegmentFail(e.message)
                        }
                    }

                })
    }

}
