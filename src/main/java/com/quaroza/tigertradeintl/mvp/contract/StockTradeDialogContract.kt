/*
 * Declares the contract for a trade dialog's holding lookups. It covers a plain holding by symbol,
 * a holding narrowed by optional expiry, strike, right and secType, and a contract and holding
 * looked up by symbol and account id. Each Model Observable has one View success callback for its
 * type, and there are no failure callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface StockTradeDialogContract {
    interface Model : IModel {
        fun getHolding(symbol: String): Observable<Holding>
        /**
         * Only symbol is required; the nullable expiry, strike, right and secType narrow which
         * Holding is returned.
         */
        fun getOBHolding(
            symbol: String,
            expiry: String?,
            strike: String?,
            right: String?,
            secType: String?
        ): Observable<Holding>
        /**
         * Requires an accountId, and the View receives the whole BaseDataOBResponse wrapper rather
         * than the OmnibusContract unpacked.
         */
        fun getPaperContract(
            symbol: String,
            accountId: String
        ): Observable<BaseDataOBResponse<OmnibusContract>>
        fun getPaperHolding(
            symbol: String,
            accountId: String
        ): Observable<Holding>
    }

    /**
     * There are no Fail callbacks, so errors from these four queries have no View method to report
     * them.
     */
    interface View : IView {
        fun getHoldingSuccess(holding: Holding)
        fun getOBHoldingSuccess(holding: Holding)
        fun getPaperContractSuccess(baseDataOBResponse: BaseDataOBResponse<OmnibusContract>)
        fun getPaperHoldingSuccess(holding: Holding)
    }
}
