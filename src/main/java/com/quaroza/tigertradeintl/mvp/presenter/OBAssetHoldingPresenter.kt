/*
 * Drives the asset-holding screen: each public method fetches one piece of data from the model and
 * passes either the result or a CustomException message to the view. A per-request boolean flag is
 * set on subscribe and cleared on success, error or disposal, so repeat calls are dropped rather
 * than queued while that request is in flight. startTimer adds a periodic refresh of assets and
 * positions that reuses those same guarded methods, and stopTimer cancels it.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OBAssetHoldingContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OBAssetHoldingPresenter @Inject constructor(
  rootView: OBAssetHoldingContract.View,
  model: OBAssetHoldingContract.Model
) : BasePresenter<OBAssetHoldingContract.View, OBAssetHoldingContract.Model>(rootView, model) {

  /**
   * Stays true from the subscription of the amounts request until the follow-up transfer-status
   * request also finishes, so it covers both calls.
   */
  internal var isLoadingFundsIntransitAmount = false
  private var isLoadingAsset = false
  private var isLoadingGFV = false
  private var isLoadingPosition = false
  /**
   * Holds the running refresh interval, or null when no timer is active.
   */
  private var subscription: Disposable? = null

  fun startTimer() {
    Timber.w("OBAssetHoldingPresenter startTimer")
    // Disposing first means repeated starts replace the old interval instead of stacking several
    // refreshes.
    stopTimer()
    // The first tick comes one full period after start (10000 ms), not immediately; ticks are
    // moved to the main thread, where the flags and view are touched.
    subscription = Observable.interval(REFRESH_POSITION_INTERVAL, REFRESH_POSITION_INTERVAL, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
      .subscribe {
        // A tick that arrives while an earlier request is still loading is skipped by that
        // method's guard.
        getPortfolioAsset()
        getPortfolioPosition()
      }
  }

  fun stopTimer() {
    Timber.w("OBAssetHoldingPresenter stopTimer")
    subscription?.dispose()
    subscription = null
  }

  fun getPortfolioAsset() {
    if (isLoadingAsset) return

    model.getPortfolioAsset()
      .doOnSubscribe {
        rootView.showLoading()
        isLoadingAsset = true
      }
      .doOnDispose { isLoadingAsset = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          // The result is handed to OBTradeModel.updateOmnibusAssets before the view receives it.
          OBTradeModel.updateOmnibusAssets(it)
          rootView.getPortfolioAssetSuccess(it)
          isLoadingAsset = false
        }, {
          // Errors that are not CustomException only clear the flag, with no view callback.
          if (it is CustomException) rootView.getPortfolioAssetFail(it!!.message)
          isLoadingAsset = false
        }
      )
  }

  fun getPortfolioPosition() {
    if (isLoadingPosition) return

    model.getPortfolioPosition()
      .doOnSubscribe {
        rootView.showLoading()
        isLoadingPosition = true
      }
      .doOnDispose { isLoadingPosition = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          rootView.getPortfolioPositionSuccess(it)
          isLoadingPosition = false
        }, {
          if (it is CustomException) rootView.getPortfolioPositionFail(it!!.message)
          isLoadingPosition = false
        }
      )
  }

  fun getFundsIntransitAmount() {
    if (isLoadingFundsIntransitAmount) return

    // Unlike the other requests, this one does not call showLoading.
    model.getFundsIntransitAmount()
      .doOnSubscribe {
        isLoadingFundsIntransitAmount = true
      }
      .doOnDispose { isLoadingFundsIntransitAmount = false }
      .`as`(bindLifecycle())
      .subscribe(
        { amount ->
          // the amounts are reported together with whether a transfer is currently blocked
          model.getTransferCanSubmit().`as`(bindLifecycle()).subscribe(
            {
              // The last argument inverts can_submit, so true means a transfer cannot currently be
              // submitted.
              rootView.getFundsIntransitAmountSuccess(
                amount.depositAmount, amount.withdrawAmount, amount.instantFundingAmount, it!!.data!!.can_submit.not()
              )
              isLoadingFundsIntransitAmount = false
            }, {
              if (it is CustomException) rootView.getFundsIntransitAmountFail(it!!.message)
              isLoadingFundsIntransitAmount = false
            }
          )
        }, {
          if (it is CustomException) rootView.getFundsIntransitAmountFail(it!!.message)
          isLoadingFundsIntransitAmount = false
        }
      )
  }

  fun getGFV() {
    if (isLoadingGFV) return

    model.getGFV()
      .doOnSubscribe {
        rootView.showLoading()
        isLoadingGFV = true
      }
      .doOnDispose { isLoadingGFV = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          rootView.getGFVSuccess(it)
          isLoadingGFV = false
        }, {
          if (it is CustomException) rootView.getGFVFail(it!!.message)
          isLoadingGFV = false
        }
      )
  }

  companion object {
    // milliseconds
    const val REFRESH_POSITION_INTERVAL = 10000L
  }
}
