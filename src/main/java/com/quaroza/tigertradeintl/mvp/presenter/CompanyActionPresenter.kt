/*
 * Loads a symbol's corporate actions from the model, with the request bound to the view lifecycle,
 * and passes the result to the view. On failure, only a CustomException reaches the view, as its
 * message. Other errors are dropped and no loader is shown.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.CompanyActionContract
import javax.inject.Inject

class CompanyActionPresenter @Inject constructor(rootView: CompanyActionContract.View,
                                                model: CompanyActionContract.Model)
    : BasePresenter<CompanyActionContract.View, CompanyActionContract.Model>(rootView, model) {

    fun getCorporateActions(symbol: String) {
        model.getCorporateActions(symbol, -1)
                .doOnSubscribe {}
                .`as`(bindLifecycle())
                .subscribe({
                    // toMutableList builds a new list from the emitted items, so the view gets a
                    // list it can change.
                    rootView.getCorporateActionsSuccess(it.toMutableList())
                },{
                    if (it is CustomException) {
                        rootView.getCorporateActionsFail(it.message)
                    }
                })
    }

}
