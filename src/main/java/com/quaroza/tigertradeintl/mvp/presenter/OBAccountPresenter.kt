/*
 * Fetches the omnibus account's portfolio assets and its GFV data, showing the view's loading
 * state when each request is subscribed. Results go to the view, and only CustomException messages
 * are passed on as failures. There is no in-flight guard, so every call starts a new request.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import javax.inject.Inject

class OBAccountPresenter @Inject constructor(rootView: OBAccountContract.View, model: OBAccountContract.Model) : BasePresenter<OBAccountContract.View, OBAccountContract.Model>(rootView, model) {

    fun getPortfolioAsset() {
        model.getPortfolioAsset()
                .doOnSubscribe { rootView.showLoading() }
                .`as`(bindLifecycle())
                .subscribe({
                    // The shared OBTradeModel is updated before the view, so code it triggers sees
                    // the new assets.
                    OBTradeModel.updateOmnibusAssets(it)
                    rootView.getPortfolioAssetSuccess(it)

                }, {
                    // Errors that are not CustomException are dropped without telling the view.
                    if (it is CustomException) rootView.getPortfolioAssetFail(it.message)
                })
    }

    fun getGFV() {
        model.getGFV().doOnSubscribe { rootView.showLoading() }.`as`(bindLifecycle()).subscribe({
            rootView.getGFVSuccess(it)
        }, {
            if (it is CustomException) rootView.getGFVFail(it.message)
        })
    }
}
