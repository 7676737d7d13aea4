/*
 * Loads holding detail for an orgId and a symbol, capped by limit, and hands the view the detail
 * items or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetailResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HKStockBrokerPosDetailsContract {

    interface View: IView {
        /**
         * Both callbacks default to empty bodies, so implementers may override either.
         */
        fun getHKOrganizationHoldingDetailSuccess(list: List<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem>){}
        fun getHKOrganizationHoldingDetailFail(msg: String) {}
    }

    interface Model: IModel {
        /**
         * Returns the response wrapper while the view takes only the detail items, so those must
         * be extracted first.
         */
        fun getHKOrganizationHoldingDetail(orgId: String, symbol: String, limit: Int): Observable<HKOrganizationHoldingDetailResponse>
    }
}
