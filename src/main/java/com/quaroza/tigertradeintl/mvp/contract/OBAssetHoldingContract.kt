/*
 * Defines the OB asset holding contract: the Model fetches assets, positions, in-transit fund
 * amounts, GFV, transfer submission status and an instant funding prediction, and the View has
 * success and failure callbacks for the first four.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FundsIntransitAmount
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.InstantFundingPredict
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.TransferCanSubmit
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface OBAssetHoldingContract {
    interface View : IView {
        fun getPortfolioAssetSuccess(assets: OmnibusAsset)
        fun getPortfolioAssetFail(msg: String)

        fun getPortfolioPositionSuccess(holdings: List<Holding>)
        fun getPortfolioPositionFail(msg: String)

        /**
         * Takes three Doubles and a flag rather than the FundsIntransitAmount the Model emits, so
         * that response is unpacked before this call.
         */
        fun getFundsIntransitAmountSuccess(depositAmount: Double, withdrawAmount: Double, instantAmount: Double, isTransfering: Boolean)
        fun getFundsIntransitAmountFail(msg: String)

        fun getGFVSuccess(gfv: GFVSummary)
        fun getGFVFail(msg: String)
    }

    interface Model : IModel {
        fun getPortfolioAsset(): Observable<OmnibusAsset>
        fun getPortfolioPosition(): Observable<List<Holding>>
        fun getFundsIntransitAmount(): Observable<FundsIntransitAmount>

        fun getGFV(): Observable<GFVSummary>

        /**
         * getTransferCanSubmit and getInstantFundingPredict have no matching View callbacks in
         * this contract.
         */
        fun getTransferCanSubmit(): Observable<TransferCanSubmit>

        fun getInstantFundingPredict(amount: Double): Observable<InstantFundingPredict>
    }
}
