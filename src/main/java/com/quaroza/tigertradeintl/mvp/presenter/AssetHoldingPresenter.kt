/*
 * Refreshes the portfolio's total assets and positions on a 10-second timer and runs account
 * cancellation, closing, status and permission-refresh requests, reporting each result to the
 * view. startTimer keeps one interval Disposable in subscription, which stopTimer disposes, and
 * each tick calls both portfolio loaders. The loaders and the account-status call each keep a
 * loading flag that drops calls while a request is in flight. The flag is cleared on success,
 * error or dispose. Only CustomException errors reach the view or the log; other errors just clear
 * the flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AssetHoldingContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class AssetHoldingPresenter @Inject constructor(rootView: AssetHoldingContract.View, model: AssetHoldingContract.Model) :
    BasePresenter<AssetHoldingContract.View, AssetHoldingContract.Model>(rootView, model) {
    private var subscription: Disposable? = null

    fun startTimer() {
        Timber.w("AssetHoldingPresenter startTimer")

        // Disposes any earlier interval first, so repeated calls leave only one timer running.
        stopTimer()

        // The initial delay equals the period, so the first timed load happens 10 s after start;
        // this timer does not load at start.
        subscription =
            Observable.interval(REFRESH_POSITION_INTERVAL, REFRESH_POSITION_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle<Long>(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    Timber.w("AssetHoldingPresenter timer load data")
                    getPortfolioAsset()
                    getPortfolioPosition()
                }
    }

    /**
     * Nulling the field makes a second call do nothing beyond logging.
     */
    fun stopTimer() {
        Timber.w("AssetHoldingPresenter stopTimer")

        subscription?.dispose()
        subscription = null
    }

    /**
     * get total assets
     */
    private var isLoadingAsset = false
    fun getPortfolioAsset() {
        if (isLoadingAsset) {
            return
        }

        model.getPortfolioAsset()
            .doOnSubscribe {
                // showLoading runs each time a request is actually subscribed, including every
                // timer tick that the flag does not skip.
                rootView.showLoading()
                isLoadingAsset = true
            }
            .doOnDispose {
                isLoadingAsset = false
            }
            .`as`(bindLifecycle())
            .subscribe({ assetInfoUI ->
                //account total value
                TradeModel.updateTotalAssets(assetInfoUI)
                // TradeModel's stored total is updated before the view callback runs.
                rootView.getPortfolioAssetSuccess(assetInfoUI)
                isLoadingAsset = false
            }, { error ->
                if (error is CustomException) {
                    rootView.getPortfolioAssetFail(error.message)
                }
                isLoadingAsset = false
            })
    }

    /**
     * get Current positions
     */
    private var isLoadingPosition = false
    fun getPortfolioPosition() {
        if (isLoadingPosition) {
            return
        }

        model.getPortfolioPosition()
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingPosition = true
            }
            .doOnDispose {
                isLoadingPosition = false
            }
            .`as`(bindLifecycle())
            .subscribe({ positionInfoUIList ->
                rootView.getPortfolioPositionSuccess(positionInfoUIList)
                isLoadingPosition = false
            }, { error ->
                if (error is CustomException) {
                    rootView.getPortfolioPositionFail(error.message)
                }
                isLoadingPosition = false
            })
    }

    fun userCancellation() {
        model.userCancellation()
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.is_succ) {
                    // is_succ with status true gives success; is_succ with status false sends the
                    // first reason's content, or "" when reasons is empty; is_succ false sends
                    // data.error_message, or "" when it is null.
                    if (response.data.status) {
                        rootView.userCancellationSuccess()
                    } else {
                        val reason = response.data.reasons.firstOrNull()
                        rootView.userCancellationFail(reason?.content ?: "")
                    }
                } else {
                    rootView.userCancellationFail(response.data.error_message ?: "")
                }
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.userCancellationFail(throwable.message)
                }
            })
    }

    fun accountClose(customerId: Long) {
        model.accountClose(customerId)
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.is_succ) {
                    rootView.accountCloseSuccess()
                } else {
                    // A null error_message becomes an empty string.
                    rootView.accountCloseFail(response.data.error_message ?: "")
                }
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView.accountCloseFail(throwable.message)
                }
            })
    }

    private var isLoadingAccountStatus = false
    fun getAccountStatus() {
        if (isLoadingAccountStatus) {
            return
        }

        // Unlike the portfolio loaders, this shows no loading indicator, and success passes
        // nothing from the response to the view.
        model.getAccountStatus()
            .doOnSubscribe {
                isLoadingAccountStatus = true
            }
            .doOnDispose {
                isLoadingAccountStatus = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getAccountStatusSuccess()
                isLoadingAccountStatus = false
            }, {
                if (it is CustomException) {
                    // On failure a CustomException is only logged; the view is not told.
                    Timber.e(it)
                }
                isLoadingAccountStatus = false
            })
    }

    fun refreshAccountPermission() {
        // This has no in-flight guard, so each call starts a new permission request.
        AuthModel.refreshAccountPermissionObservable()
            .`as`(bindLifecycle())
            .subscribe({
                rootView.refreshAccountPermissionSuccess()
            }, {
                if (it is CustomException) {
                    Timber.e(it)
                }
            })
    }

    companion object {
        /**
         * The value is in milliseconds: 10000 ms is 10 s, used as both the initial delay and the
         * period.
         */
        const val REFRESH_POSITION_INTERVAL: Long = 10000
    }
}
