/*
 * Requests a ranking for an id from the model and passes either the RankingResponse or an error
 * message to the view. The isLoading flag is set when the stream is subscribed and cleared on
 * success, error or disposal, so a call made while a request is running is ignored rather than
 * queued.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageUSIndustriesStockContract
import javax.inject.Inject

class PackageUSIndustriesStockPresenter @Inject constructor(rootView: PackageUSIndustriesStockContract.View,
                                                            model: PackageUSIndustriesStockContract.Model)
    : BasePresenter<PackageUSIndustriesStockContract.View, PackageUSIndustriesStockContract.Model>(rootView, model) {

    private var isLoading = false

    fun getRanking(id: String) {
        if (isLoading) {
            return
        }
        model.run {
            getRanking(id)
                    .doOnSubscribe {
                        this@PackageUSIndustriesStockPresenter.isLoading = true
                        rootView.showLoading()
                    }
                    .doOnDispose {
                        this@PackageUSIndustriesStockPresenter.isLoading = false
                    }
                    .`as`(bindLifecycle<RankingResponse>())
                    .subscribe({
                        rootView.getRankingSuccess(it)
                        rootView.hideLoading()
                        this@PackageUSIndustriesStockPresenter.isLoading = false

                    }, {
                        // Other exceptions only hide the loading indicator.
                        if (it is CustomException) {
                            rootView.getRankingFail(it.message)
                        }
                        rootView.hideLoading()
                        this@PackageUSIndustriesStockPresenter.isLoading = false
                    })
        }
    }
}
