/*
 * Keeps a paper-trading account's asset summary and position list refreshed, and resets the
 * account on request. getPortfolioAsset and getPortfolioPosition each remember the account id,
 * load through the model and hand the results to the view. startTimer re-runs both for that
 * remembered id every ten seconds until stopTimer is called or the screen pauses. Each kind of
 * request has its own busy flag, so a tick that lands while the previous load of the same kind is
 * still running is skipped. resetVirtualAccount chains the reset call into a fresh account-status
 * fetch before it reports success.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PaperAssetHoldingContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PaperAssetHoldingPresenter @Inject constructor(
        rootView: PaperAssetHoldingContract.View,
        model: PaperAssetHoldingContract.Model
) : BasePresenter<PaperAssetHoldingContract.View, PaperAssetHoldingContract.Model>(rootView, model) {

    /**
     * Set in doOnSubscribe and cleared on success, error or disposal; while it is true, new
     * position requests are dropped.
     */
    private var isLoadingPosition: Boolean = false
    private var isLoadingAsset: Boolean = false
    private var isLoading: Boolean = false
    /**
     * Last id passed to either loader; the timer does nothing until one of them has run.
     */
    private var accountId: String? = null
    private var subscription: Disposable? = null
    fun startTimer() {
        Timber.w("PaperAssetHoldingPresenter startTimer")
        // Disposing any earlier subscription first means that calling startTimer twice leaves only
        // one interval running.
        stopTimer()
        // The first tick comes one full interval after starting, then one every 10000 ms; binding
        // to ON_PAUSE ends the ticks when the screen pauses.
        subscription = Observable.interval(REFRESH_POSITION_INTERVAL, REFRESH_POSITION_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    accountId?.let {
                        getPortfolioAsset(it)
                        getPortfolioPosition(it)
                    }
                }
    }

    fun stopTimer() {
        Timber.w("PaperAssetHoldingPresenter stopTimer")
        subscription?.dispose()
        subscription = null
    }

    fun getPortfolioAsset(accountId: String) {
        // Stored before the busy check, so even a skipped call switches the timer to this account.
        this.accountId = accountId
        if (isLoadingAsset) {
            return
        }
        this.model.getPortfolioAsset(accountId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoadingAsset = true
                }
                .doOnDispose {
                    // Clears the flag when the lifecycle disposes a pending request, since neither
                    // subscribe callback runs in that case.
                    isLoadingAsset = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPortfolioAssetSuccess(it)
                    isLoadingAsset = false
                }, {
                    // Only CustomException messages reach the view; other errors just clear the
                    // flag.
                    if (it is CustomException) {
                        rootView.getPortfolioAssetFail(it.message)
                    }
                    isLoadingAsset = false
                })
    }

    fun getPortfolioPosition(accountId: String) {
        this.accountId = accountId
        if (isLoadingPosition) {
            return
        }
        this.model.getPortfolioPosition(accountId)
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoadingPosition = true
                }
                .doOnDispose {
                    isLoadingPosition = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getPortfolioPositionSuccess(it)
                    isLoadingPosition = false
                }, {
                    if (it is CustomException) {
                        rootView.getPortfolioPositionFail(it.message)
                    }
                    isLoadingPosition = false
                })
    }

    fun resetVirtualAccount(accountId: Long) {
        if (isLoading) {
            return
        }
        // An unsuccessful reply becomes a ServerException with code 2000 and the server's
        // error_message (empty if null) as both texts, which sends it to the error callback. A
        // successful reply is replaced by the account-status stream, so success is reported only
        // after that stream emits.
        model.resetVirtualAccount(accountId)
                .flatMap { response ->
                    if (!response.is_succ)
                        throw ServerException(
                                2000,
                                response.data.error_message ?: "",
                                response.data.error_message ?: "")
                    else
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
                .subscribe({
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

    companion object {
        /**
         * Ten seconds, in milliseconds.
         */
        const val REFRESH_POSITION_INTERVAL = 10 * 1000L

    }
}
