/*
 * Fetches an ETF's profile and its corporate actions through the model and hands each result to
 * the view. Profile failures reach the view only when they are a CustomException, while
 * corporate-action failures are only logged.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailETFProfileContract

import javax.inject.Inject

import timber.log.Timber

class StockDetailETFProfilePresenter @Inject constructor(rootView: StockDetailETFProfileContract.View, model: StockDetailETFProfileContract.Model) : BasePresenter<StockDetailETFProfileContract.View, StockDetailETFProfileContract.Model>(rootView, model) {
    fun getETFProfile(symbol: String) {
        model.getETFProfile(symbol)
                .doOnSubscribe {}
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    rootView.getETFProfileSuccess(it)
                },
                        { error ->
                            if (error is CustomException) {
                                // The view gets only the exception's message, and errors of any
                                // other type end here with no callback.
                                rootView.getETFProfileFail(error.message)
                            }
                        })
    }

    fun getCorporateActions(symbol: String) {
        // The second argument is fixed at 3 here and is not supplied by the caller.
        model.getCorporateActions(symbol, 3)
                .`as`(bindLifecycle())
                .subscribe(
                    {
                        rootView.getCorporateActionsSuccess(it)
                    },
                    {
                        // Failures here are only logged, and the view gets no failure callback for
                        // this request.
                        Timber.e(it)
                    }
                )
    }

}
