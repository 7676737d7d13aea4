/*
 * Loads either the live omnibus portfolio assets or a paper account's assets for the risk rating
 * view. The live request runs only for deposited accounts outside contest mode, and it also
 * updates OBTradeModel. Each request has its own in-flight flag, set on subscribe and cleared on
 * success, error or disposal, so repeat calls are ignored while one is pending.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OBAccountRiskRatingContract
import timber.log.Timber
import javax.inject.Inject

class OBAccountRiskRatingPresenter @Inject constructor(rootView: OBAccountRiskRatingContract.View, model: OBAccountRiskRatingContract.Model) : BasePresenter<OBAccountRiskRatingContract.View, OBAccountRiskRatingContract.Model>(rootView, model) {

    /**
     * With separate flags, a paper request and a live request can run at the same time.
     */
    private var isLoadingPaperAsset: Boolean = false
    private var isLoadingAsset: Boolean = false

    fun getPortfolioAsset() {
        // With no deposit, or with contest mode on, the call does nothing and the view gets no
        // callback.
        if (AuthModel.isDeposit() && !PaperAccountModel.isContestMode) {
            if (isLoadingAsset) return
            model.getPortfolioAsset().doOnSubscribe { isLoadingAsset = true }.doOnDispose { isLoadingAsset = false }.`as`(bindLifecycle()).subscribe({
                // The shared asset state is updated before the view is notified.
                OBTradeModel.updateOmnibusAssets(it)
                rootView.getPortfolioAssetSuccess(it)
                isLoadingAsset = false
            }, {
                // Only CustomException failures are logged and shown; other errors just clear the
                // flag.
                if (it is CustomException) {
                    Timber.e(it)
                    rootView.getPortfolioAssetFail(it.message)
                }
                isLoadingAsset = false
            })
        }
    }

    fun getPaperPortfolioAsset(accountId: String) {
        if (isLoadingPaperAsset) return
        // Unlike getPortfolioAsset, this runs without any deposit or contest-mode check.
        model.getPaperPortfolioAsset(accountId).doOnSubscribe { isLoadingPaperAsset = true }.doOnDispose { isLoadingPaperAsset = false }.`as`(bindLifecycle()).subscribe({
            rootView.getPaperPortfolioAssetSuccess(it)
            isLoadingPaperAsset = false
        }, {
            if (it is CustomException) {
                Timber.e(it)
                rootView.getPaperPortfolioAssetFail(it.message)
            }
            isLoadingPaperAsset = false
        })
    }
}
