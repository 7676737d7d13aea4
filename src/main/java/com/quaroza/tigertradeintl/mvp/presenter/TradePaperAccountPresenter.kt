/*
 * Drives a paper-trading account screen: it loads portfolio assets and the history of account
 * resets, and it performs a reset. The reset request is chained into a paper account status
 * request, so the view hears of success only after both complete. During that time, isLoading
 * blocks a second reset.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import timber.log.Timber
import javax.inject.Inject

/**
 * 模拟账户
 */
class TradePaperAccountPresenter @Inject constructor(rootView: TradePaperAccountContract.View, model: TradePaperAccountContract.Model) : BasePresenter<TradePaperAccountContract.View, TradePaperAccountContract.Model>(rootView, model) {

    private var isLoading = false

    /**
     * There is no guard here, so overlapping calls each show and hide the loading indicator on
     * their own.
     */
    fun getPortfolioAsset(accountId:String) {
        model.getPortfolioAsset(accountId)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    rootView.getPortfolioAssetSuccess(result)
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.getPortfolioAssetFail(it.message)
                    }
                    rootView.hideLoading()
                })

    }

    /**
     * Runs without a loading indicator, and failures are only logged, so the view gets no fail
     * callback.
     */
    fun getVirtualAccountResetRecord() {
        model.getVirtualAccountResetRecord()
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    rootView.getVirtualAccountResetRecordSuccess(result)
                }, {
                    Timber.e(it)
                })
    }

    fun resetVirtualAccount(accountId: Long) {
        if(isLoading)return
        model.resetVirtualAccount(accountId)
                .flatMap {
                    // An unsuccessful reply is turned into an error on the stream, so the status
                    // request is skipped and the error branch runs. A missing error_message
                    // becomes an empty message.
                    if(!it.is_succ){
                        throw ServerException(2000, it.data.error_message ?: "", it.data.error_message ?: "")
                    }
                    // On success, the stream continues with the status observable, and its
                    // emission is what reaches the subscriber.
                    PaperAccountModel.paperAccountStatusObservable()
                }
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    rootView.resetVirtualAccountSuccess()
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.resetVirtualAccountFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

}
