/*
 * Requests portfolio risk data from the model and forwards it, or a failure message, to the view.
 * isLoading is true from subscription until success, error or disposal, so calls made in that
 * window are ignored.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PositionAnalysisContract
import javax.inject.Inject

class PositionAnalysisPresenter @Inject constructor(rootView: PositionAnalysisContract.View,
                                                      model: PositionAnalysisContract.Model
) : BasePresenter<PositionAnalysisContract.View, PositionAnalysisContract.Model>(rootView, model) {

    private var isLoading = false

    fun getPortfolioRisk() {
        if (isLoading) {
            return
        }
        model.getPortfolioRisk()
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPortfolioRiskSuccess(it)
                    isLoading = false
                }, {
                    // Only CustomException failures notify the view; other errors just clear the
                    // flag so the next call can run.
                    if (it is CustomException) {
                        rootView.getPortfolioRiskFail(it.message)
                    }
                    isLoading = false
                })
    }
}
