/*
 * Loads the deposit and withdrawal history once for each call. The loading indicator is shown on
 * subscribe and the model's result goes to getDepositWithdrawalSuccess. A CustomException message
 * goes to getDepositWithdrawalFail, and the indicator is hidden on both paths.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TransferHistoryContract
import javax.inject.Inject

class TransferHistoryPresenter @Inject constructor(rootView: TransferHistoryContract.View, model: TransferHistoryContract.Model) : BasePresenter<TransferHistoryContract.View, TransferHistoryContract.Model>(rootView, model) {

    /**
     * Not guarded against overlap, so every call issues a fresh request even if one is already
     * running.
     */
    fun getDepositWithdrawal() {
        model.getDepositWithdrawal()
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getDepositWithdrawalSuccess(it)
                    rootView.hideLoading()
                },
                        {
                            if (it is CustomException) {
                                rootView.getDepositWithdrawalFail(it.message)
                            }
                            rootView.hideLoading()
                        })
    }
}
