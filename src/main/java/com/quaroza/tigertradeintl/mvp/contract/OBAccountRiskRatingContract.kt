/*
 * Defines the OB risk rating contract: the Model fetches an OmnibusAsset for the portfolio and,
 * given an account id, for a paper portfolio, and the View gets a separate success and failure
 * callback for each.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface OBAccountRiskRatingContract {

    interface View: IView {
        fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getPortfolioAssetFail(msg: String)

        fun getPaperPortfolioAssetSuccess(omnibusAsset: OmnibusAsset)
        fun getPaperPortfolioAssetFail(msg: String)
    }

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<OmnibusAsset>
        fun getPaperPortfolioAsset(accountId: String): Observable<OmnibusAsset>
    }
}
