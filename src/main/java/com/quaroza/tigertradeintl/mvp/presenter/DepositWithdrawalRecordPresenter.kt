/*
 * Loads portfolio deposit history and fund records together by merging the two model streams, then
 * routes each emission to the matching view callback by its type. isLoading blocks new calls from
 * subscription until the merged stream completes, fails or is disposed.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.DepositWithdrawalRecordContract
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class DepositWithdrawalRecordPresenter @Inject constructor(
    rootView: DepositWithdrawalRecordContract.View,
    model: DepositWithdrawalRecordContract.Model)
    : BasePresenter<DepositWithdrawalRecordContract.View, DepositWithdrawalRecordContract.Model>(
    rootView, model) {

    private var isLoading = false

    fun getRecordData(customerId: String?) {
        if (isLoading) {
            return
        }
        // mergeArray subscribes to both sources at once and passes items on as they arrive, in
        // either order; it completes only after both complete, and an error from either ends the
        // whole stream.
        Observable.mergeArray(model.getPortfolioDepositHistory(), model.getFundRecord(customerId))
            .doOnSubscribe { isLoading = true }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe(object : Observer<Any> {

                override fun onSubscribe(d: Disposable) {
                }

                // The merged stream emits either fund records or the deposit history list
                @Suppress("UNCHECKED_CAST")
                override fun onNext(t: Any) {
                    // Any emission that is not a FunRecordResponse is taken to be the deposit
                    // history list.
                    if (t is FunRecordResponse) {
                        rootView.getFundRecordSuccess(t.data.items)
                    } else {
                        rootView.getPortfolioDepositHistorySuccess(t as List<Nothing>)
                    }
                }

                override fun onComplete() {
                    rootView.hideLoading()
                    isLoading = false
                }

                // A single error cannot be traced to one source, so both failure callbacks get the
                // same message.
                override fun onError(e: Throwable) {
                    if (e is CustomException) {
                        rootView.getPortfolioDepositHistoryFail(e.message)
                        rootView.getFundRecordFail(e.message)
                    }
                    isLoading = false
                }
            })
    }
}
