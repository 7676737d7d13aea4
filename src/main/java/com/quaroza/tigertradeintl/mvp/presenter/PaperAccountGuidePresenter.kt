/*
 * Opens a paper trading account and then continues with the paper account status stream, telling
 * the view whether opening worked. The model's reply decides the path: its success flag switches
 * to the status stream, and otherwise an error is raised into the same chain. isLoading blocks a
 * second attempt until the chain ends or is disposed.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PaperAccountGuideContract
import javax.inject.Inject

class PaperAccountGuidePresenter @Inject constructor(rootView: PaperAccountGuideContract.View,
                                             model: PaperAccountGuideContract.Model)
    : BasePresenter<PaperAccountGuideContract.View, PaperAccountGuideContract.Model>(rootView, model) {

    private var isLoading = false

    fun openVirtualAccount() {
        if (isLoading) {
            return
        }
        model.run {
            openVirtualAccount()
                    .flatMap {
                        if (it.is_succ) {
                            PaperAccountModel.paperAccountStatusObservable()
                        } else {
                            // Throwing inside flatMap turns the failed reply into an error event
                            // for the subscriber below; a null error_message becomes an empty
                            // string for both message arguments.
                            throw ServerException(2000, it.data.error_message
                                    ?: "", it.data.error_message ?: "")
                        }
                    }
                    .doOnSubscribe {
                        this@PaperAccountGuidePresenter.isLoading = true
                        rootView.showLoading()
                    }
                    .doOnDispose {
                        this@PaperAccountGuidePresenter.isLoading = false
                    }
                    .`as`(bindLifecycle<String>())
                    .subscribe({
                        // This runs on a status value from the stream chosen in flatMap, not on
                        // the open reply itself.
                        rootView.openVirtualAcccountSuccess()
                        rootView.hideLoading()
                        this@PaperAccountGuidePresenter.isLoading = false
                    }, {
                        if (it is CustomException) {
                            rootView.openVirtualAccountFail(it.message)
                        }
                        rootView.hideLoading()
                        this@PaperAccountGuidePresenter.isLoading = false
                    })
        }
    }

}
