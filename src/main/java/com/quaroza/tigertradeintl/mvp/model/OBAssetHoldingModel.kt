/*
 * Fetches the portfolio asset, positions, funds in transit, an instant funding prediction, the
 * transfer permission and the GFV summary for the asset holding contract. Each method follows one
 * pattern: request on the io scheduler, handleGlobalError on the raw response, body unwrapped in
 * map, and delivery on the ui scheduler. Positions are filtered, and the funding prediction turns
 * any failure into a zeroed value. The methods share only the inherited serviceManager and
 * schedulers.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FundsIntransitAmount
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.InstantFundingPredict
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.TransferCanSubmit
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OBAssetHoldingContract
import io.reactivex.Observable
import javax.inject.Inject

class OBAssetHoldingModel @Inject constructor() : BaseModel(), OBAssetHoldingContract.Model {
    override fun getPortfolioAsset(): Observable<OmnibusAsset> {
        return serviceManager.obService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())

    }

    override fun getPortfolioPosition(): Observable<List<Holding>> {
        return serviceManager.obService.getPortfolioPosition(null, null, true)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // keep only holdings that carry a symbol
                it.body()!!.data.filter {
                    // TextUtils.isEmpty is true for both null and "", so symbols "X", "" and null
                    // leave only the "X" holding. An empty list stays empty.
                    !TextUtils.isEmpty(it.symbol)
                }
            }
            .observeOn(schedulers.ui())
    }

    override fun getFundsIntransitAmount(): Observable<FundsIntransitAmount> {
        return serviceManager.obService.getFundsIntransitAmount()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    /**
     * onErrorReturn comes last, after observeOn, so any error from the request, handleGlobalError
     * or the null-body check becomes InstantFundingPredict(0.0, 0.0, 0.0). The stream then
     * completes normally instead of failing.
     */
    override fun getInstantFundingPredict(amount: Double): Observable<InstantFundingPredict> {
        return serviceManager.obService.getInstantFundingPredict(amount)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
            .onErrorReturn { InstantFundingPredict(0.0, 0.0, 0.0) }
    }

    /**
     * Unlike the other methods, this maps the whole body rather than its data field, and it calls
     * openAccountService instead of obService.
     */
    override fun getTransferCanSubmit(): Observable<TransferCanSubmit> {
       return serviceManager.openAccountService.getTransferCanSubmit()
           .subscribeOn(schedulers.io())
           .compose(handleGlobalError(javaClass.name))
           .map { it.body()!! }
           .observeOn(schedulers.ui())

    }

    override fun getGFV(): Observable<GFVSummary> {
        return serviceManager.obService.getGFV()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as GFVSummary }

            .observeOn(schedulers.ui())

    }
}
