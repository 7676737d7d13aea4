/*
 * Fetches the PDT reset status with a loading indicator shown around the request, passing the
 * status or a CustomException message to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.DayTradesLeftContract
import javax.inject.Inject

class DayTradeLeftPresenter @Inject constructor(
        rootView: DayTradesLeftContract.View,
        model: DayTradesLeftContract.Model) : BasePresenter<DayTradesLeftContract.View, DayTradesLeftContract.Model>(rootView, model) {

    /**
     * There is no in-flight guard here, so each call starts its own request.
     */
    fun getPDTResetStatus() {
        model.getPDTResetStatus()
                .doOnSubscribe {
                    rootView.showLoading()
                }.doFinally {
                    rootView.hideLoading()
                }.`as`(bindLifecycle())
                .subscribe({
                    rootView.getPDTResetStatusSuccess(it)
                }, {
                    if (it is CustomException) {
                        val e: CustomException = it
                        rootView.getPDTResetStatusFail(e.message)
                    }
                })
    }
}
