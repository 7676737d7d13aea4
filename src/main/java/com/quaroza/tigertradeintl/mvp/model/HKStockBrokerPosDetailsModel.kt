/*
 * Loads organization holding detail for a symbol from the quote service. The request runs on the
 * io scheduler, and the unwrapped body is delivered on the ui scheduler after handleGlobalError.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetailResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HKStockBrokerPosDetailsContract
import io.reactivex.Observable
import javax.inject.Inject

class HKStockBrokerPosDetailsModel @Inject constructor() : BaseModel(), HKStockBrokerPosDetailsContract.Model {
    /**
     * orgId, symbol and limit go straight to the service without checks, so a zero or negative
     * limit reaches the request unchanged.
     */
    override fun getHKOrganizationHoldingDetail(orgId: String, symbol: String, limit: Int): Observable<HKOrganizationHoldingDetailResponse> =
            serviceManager.quoteService.getHKOrganizationHoldingDetail(orgId, symbol, limit)
                    .subscribeOn(schedulers.io())
                    .compose(javaClass.name.handleGlobalError())
                    .map { it.body()!! }
                    .observeOn(schedulers.ui())
}
