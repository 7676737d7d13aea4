/*
 * Defines the OB account contract: the Model fetches an OmnibusAsset and a GFVSummary, and the
 * View gets a success or failure callback for each.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface OBAccountContract {

    interface View: IView {
        fun getPortfolioAssetSuccess(assets: OmnibusAsset)
        fun getPortfolioAssetFail(msg: String)

        /**
         * The GFV callbacks have empty default bodies, so an implementing View may leave them out.
         */
        fun getGFVSuccess(gfv: GFVSummary) {}
        fun getGFVFail(msg: String) {}
    }

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<OmnibusAsset>

        fun getGFV(): Observable<GFVSummary>
    }
}
