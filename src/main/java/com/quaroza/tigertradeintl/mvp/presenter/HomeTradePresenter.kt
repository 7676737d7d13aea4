/*
 * Fetches trading-home data for the view: portfolio risk, account status, omnibus portfolio assets
 * and paper-account assets, each through its own model request bound with bindLifecycle(). Every
 * request has a private loading flag that drops a second call while one is pending. The flag is
 * set on subscribe and cleared on success, on error or on disposal. Risk and omnibus-asset
 * requests run only for deposited users outside contest mode, while account-status and paper-asset
 * requests have no such gate.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HomeTradeContract
import timber.log.Timber
import javax.inject.Inject

class HomeTradePresenter @Inject constructor(rootView: HomeTradeContract.View,
                                             model: HomeTradeContract.Model)
    : BasePresenter<HomeTradeContract.View, HomeTradeContract.Model>(rootView, model) {
    /**
     * Each flag guards one request type, so different requests can run at the same time; only a
     * repeat of the same request is dropped.
     */
    private var isLoadingAsset = false
    private var isLoadingRisk = false
    private var isLoadingAccountStatus = false
    private var isLoadingPaperAsset = false

    fun getPortfolioRisk() {
        // Non-deposited users and contest mode return before subscribing, so the loading flag is
        // never touched.
        if (!AuthModel.isDeposit() || PaperAccountModel.isContestMode) {
            return
        }
        if (isLoadingRisk) {
            return
        }
        model.getPortfolioRisk().doOnSubscribe {
            isLoadingRisk = true
        }.doOnDispose {
            isLoadingRisk = false
        }.`as`(bindLifecycle()).subscribe({ response: PortfolioRiskResponse? ->
            rootView.getPortfolioRiskSuccess(response!!)
            isLoadingRisk = false
        }) { throwable: Throwable ->
            if (throwable is CustomException) {
                Timber.e(throwable)
            }
            isLoadingRisk = false
        }
    }

    fun getAccountStatus(refreshPortfolioRisk: Boolean) {
        if (isLoadingAccountStatus) {
            return
        }
        model.getAccountStatus().doOnSubscribe {
            isLoadingAccountStatus = true
        }.doOnDispose {
            isLoadingAccountStatus = false
        }.`as`(bindLifecycle()).subscribe({ status: String? ->
            rootView.getAccountStatusSuccess(refreshPortfolioRisk)
            isLoadingAccountStatus = false
        }) { throwable: Throwable ->
            if (throwable is CustomException) {
                Timber.e(throwable)
            }
            isLoadingAccountStatus = false
        }
    }

    fun getOBPortfolioAsset() {
        if (!AuthModel.isDeposit() || PaperAccountModel.isContestMode) {
            return
        }
        if (isLoadingAsset) {
            return
        }
        model.getOBPortfolioAsset().doOnSubscribe {
            isLoadingAsset = true
        }.doOnDispose {
            isLoadingAsset = false
        }.`as`(bindLifecycle()).subscribe({ asset: OmnibusAsset ->
            OBTradeModel.updateOmnibusAssets(asset)
            rootView.getOBPortfolioAssetSuccess(asset)
            isLoadingAsset = false
        }) { throwable: Throwable ->
            if (throwable is CustomException) {
                Timber.e(throwable)
            }
            isLoadingAsset = false
        }
    }

    fun getPaperPortfolioAsset(accountId: String) {
        if (isLoadingPaperAsset) {
            return
        }
        model.getPaperPortfolioAsset(accountId).doOnSubscribe {
            isLoadingPaperAsset = true
        }.doOnDispose {
            isLoadingPaperAsset = false
        }.`as`(bindLifecycle()).subscribe({ asset: OmnibusAsset? ->
            rootView.getPaperPortfolioAssetSuccess(asset!!)
            isLoadingPaperAsset = false
        }) { throwable: Throwable ->
            if (throwable is CustomException) {
                Timber.e(throwable)
            }
            isLoadingPaperAsset = false
        }
    }
}
