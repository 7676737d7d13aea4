/*
 * Requests one organisation's holding records for a Hong Kong stock and passes them to the view in
 * reverse order. The request is bound to the view's lifecycle.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetailResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HKStockBrokerPosDetailsContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject

class HKStockBrokerPosDetailsPresenter @Inject
constructor(rootView: HKStockBrokerPosDetailsContract.View, model: HKStockBrokerPosDetailsContract.Model) : BasePresenter<HKStockBrokerPosDetailsContract.View, HKStockBrokerPosDetailsContract.Model>(rootView, model) {

    // The limit defaults to 20 when the caller omits it. The items are handed over reversed, so a
    // response of [a, b, c] arrives at the view as [c, b, a].
    fun getHKOrganizationHoldingDetail(orgId: String, symbol: String, limit: Int = 20) {
        model.getHKOrganizationHoldingDetail(orgId, symbol, limit)
                .`as`<ObservableSubscribeProxy<HKOrganizationHoldingDetailResponse>>(bindLifecycle())
                .subscribe({ response: HKOrganizationHoldingDetailResponse -> rootView.getHKOrganizationHoldingDetailSuccess(response.item.items.reversed()) }) { t: Throwable -> if (t is CustomException) {
                } }
    }
}
