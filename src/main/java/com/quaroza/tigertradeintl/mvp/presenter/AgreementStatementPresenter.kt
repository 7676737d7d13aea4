/*
 * Loads the agreement and statement content, allowing one request at a time, showing a loading
 * indicator while it runs and clearing its busy flag on success, error or lifecycle disposal.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AgreementStatementContract
import javax.inject.Inject

/**
 * 协议、声明
 */
class AgreementStatementPresenter @Inject constructor(rootView: AgreementStatementContract.View, model: AgreementStatementContract.Model)
    : BasePresenter<AgreementStatementContract.View, AgreementStatementContract.Model>(rootView, model){

    private var isLoading = false

    fun getAboutAgreements(){
        // A call made while a request is running is dropped.
        if(isLoading) return
        model.getAboutAgreements()
            .doOnSubscribe {
                rootView.showLoading()
                isLoading = true
            }.doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                // When is_succ is false the view gets neither a success nor a failure callback,
                // only hideLoading.
                if (it.is_succ){
                    rootView.getAboutAgreementsSuccess(it.data)
                }
                rootView.hideLoading()
                isLoading = false
            },{
                // Errors other than CustomException are not reported to the view.
                if (it is CustomException) {
                    rootView.getAboutAgreementsFail(it.message)
                }
                rootView.hideLoading()
                isLoading = false
            })
    }
}
