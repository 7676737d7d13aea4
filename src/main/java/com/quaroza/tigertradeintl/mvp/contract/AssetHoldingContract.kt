/*
 * Contract for portfolio assets and positions, plus the same cancellation, close and status calls
 * as AccountCloseContract. The model emits Observables, and the view gets success callbacks with
 * data or failure callbacks with a message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AssetHoldingContract {

    interface View : IView {
        fun getPortfolioAssetSuccess(totalAssets: TotalAssets)
        fun getPortfolioAssetFail(msg: String)
        fun getPortfolioPositionSuccess(holdings: List<Holding>)
        fun getPortfolioPositionFail(msg: String)
        /**
         * This success callback has no matching failure callback.
         */
        fun refreshAccountPermissionSuccess()
        fun userCancellationSuccess()
        fun userCancellationFail(msg: String)
        fun accountCloseSuccess()
        fun accountCloseFail(msg: String)
        fun getAccountStatusSuccess()
    }

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<TotalAssets>
        fun getPortfolioPosition(): Observable<List<Holding>>
        fun userCancellation(): Observable<UserCancellationResponse>
        fun accountClose(customerId: Long): Observable<UserCancellationResponse>
        fun getAccountStatus(): Observable<String>
    }
}
