/*
 * Loads the hot-picks list behind a loading indicator and passes the picks and general tips to the
 * view, dropping repeat calls while a load is pending.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HotPicksContract
import javax.inject.Inject

class HotPicksPresenter @Inject constructor(rootView: HotPicksContract.View,
                                            model: HotPicksContract.Model)
    : BasePresenter<HotPicksContract.View, HotPicksContract.Model>(rootView, model) {
    private var isLoading = false

    fun getHotPicks() {
        if (isLoading) {
            return
        }
        model.getHotPicks().doOnSubscribe {
            isLoading = true
            rootView.showLoading()
        }.doOnDispose {
            isLoading = false
        }.`as`(bindLifecycle()).subscribe({ (newHotPicks, tipsGeneral) ->
            rootView.getHotPicksSuccess(newHotPicks, tipsGeneral)
            rootView.hideLoading()
            isLoading = false
        }) { throwable: Throwable ->
            if (throwable is CustomException) {
                // Only a CustomException sends its message to the view; any other error just hides
                // the loading indicator and clears the flag.
                rootView.getHotPicksFail(throwable.message)
            }
            rootView.hideLoading()
            isLoading = false
        }
    }
}
