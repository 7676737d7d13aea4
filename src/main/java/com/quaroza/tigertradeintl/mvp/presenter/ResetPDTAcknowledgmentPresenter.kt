/*
 * Posts a PDT reset through the model. Loading is shown on subscribe, and either a success
 * callback or a CustomException message goes to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ResetPDTAcknowledgmentContract
import javax.inject.Inject

class ResetPDTAcknowledgmentPresenter @Inject constructor(rootView: ResetPDTAcknowledgmentContract.View, model: ResetPDTAcknowledgmentContract.Model)
    : BasePresenter<ResetPDTAcknowledgmentContract.View, ResetPDTAcknowledgmentContract.Model>(rootView, model) {

    fun postPDTReset(){
        model.postPDTReset()
                .doOnSubscribe { rootView.showLoading() }
                .doOnDispose {  }
                .`as`(bindLifecycle())
                .subscribe({
                    // The emitted value is not read; receiving it is enough to count as success.
                    rootView.postPDTResetSuccess()
                },{
                    // Errors that are not CustomException produce no callback.
                    if (it is CustomException) {
                        rootView.postPDTResetFail(it.message)
                    }
                })
    }

}
