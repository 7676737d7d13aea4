package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

/**
 * Each Model request pairs with a Success and a Fail callback on View; a reset success carries no
 * data.
 */
interface PaperAssetHoldingContract {
    interface Model : IModel {
        fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset>
        fun getPortfolioPosition(accountId: String): Observable<MutableList<Holding>>
        /**
         * Takes the account id as a Long, unlike the String ids above, and the response type is
         * nullable.
         */
        fun resetVirtualAccount(accountId: Long): Observable<InitVirtualAccountResponse?>
    }

    interface View : IView {
        fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getPortfolioPositionSuccess(holdings: List<Holding>)
        fun resetVirtualAccountSuccess()
        fun getPortfolioAssetFail(msg: String)
        fun getPortfolioPositionFail(msg: String)
        fun resetVirtualAccountFail(msg: String)
    }
}
