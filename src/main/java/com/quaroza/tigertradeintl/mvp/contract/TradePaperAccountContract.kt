/*
 * Declares the paper account contract. The Model loads assets for an account id, fetches reset
 * records and resets the virtual account. On the View, only the two asset callbacks are abstract
 * and must be implemented.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResetRecordResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TradePaperAccountContract {

    interface Model : IModel {
        /**
         * Takes the account id as a String, while resetVirtualAccount below takes it as a Long.
         */
        fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset>
        fun getVirtualAccountResetRecord(): Observable<VirtualAccountResetRecordResponse>
        fun resetVirtualAccount(accountId: Long): Observable<InitVirtualAccountResponse>
    }

    interface View : IView {
        fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getPortfolioAssetFail(msg: String)
        /**
         * These three have empty default bodies, so a View overrides only what it uses.

         */
        fun getVirtualAccountResetRecordSuccess(resetRecordResponse: VirtualAccountResetRecordResponse) {}
        /**
         * Takes no arguments, so nothing from the InitVirtualAccountResponse reaches the View
         * through this callback.
         */
        fun resetVirtualAccountSuccess() {}
        fun resetVirtualAccountFail(msg: String) {}
    }


}
