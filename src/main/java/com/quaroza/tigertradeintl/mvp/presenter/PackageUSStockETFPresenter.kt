/*
 * Loads an ETF ranking for an id in the current sort order, lets the caller flip that order, and
 * passes the order used back to the view with the result. One isLoading flag, raised on subscribe
 * and cleared on success, error or disposal, guards both entry points, so toggling is ignored
 * while a load is running.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.ETFRankingResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageUSStockETFContract
import javax.inject.Inject

class PackageUSStockETFPresenter @Inject constructor(rootView: PackageUSStockETFContract.View,
                                                     model: PackageUSStockETFContract.Model)
    : BasePresenter<PackageUSStockETFContract.View, PackageUSStockETFContract.Model>(rootView, model) {

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    private var isLoading = false

    /**
     * Starts descending; only clickOrder changes it, and the value stays in effect for later
     * getETFRanking calls.
     */
    private var order: String = ORDER_DESC

    /**
     * Toggles between descending and ascending order and reloads the ranking.
     */
    fun clickOrder(id: String) {
        if (isLoading) {
            return
        }
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        getETFRanking(id)
    }

    fun getETFRanking(id: String) {
        if (isLoading) {
            return
        }
        // The stored setting defaults to false, so with nothing stored the value sent is true;
        // storing true sends false.
        val containLeveragedETF = !DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false)

        model.run {
            getETFRanking(id, order, containLeveragedETF)
                    .doOnSubscribe {
                        this@PackageUSStockETFPresenter.isLoading = true
                        rootView.showLoading()
                    }
                    .doOnDispose {
                        this@PackageUSStockETFPresenter.isLoading = false
                    }
                    .`as`(bindLifecycle<ETFRankingResponse>())
                    .subscribe({
                        rootView.getETFRankingSuccess(it, order)
                        rootView.hideLoading()
                        this@PackageUSStockETFPresenter.isLoading = false
                    }, {
                        // Errors that are not CustomException only hide the loading indicator.
                        if (it is CustomException) {
                            rootView.getETFRankingFail(it.message)
                        }
                        rootView.hideLoading()
                        this@PackageUSStockETFPresenter.isLoading = false
                    })
        }
    }
}
