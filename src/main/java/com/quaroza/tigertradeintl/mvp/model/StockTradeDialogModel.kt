/*
 * Fetches data for a stock trade dialog: the position held in one symbol, read from three position
 * sources (individual, paper account, and an OB service keyed by option fields), plus a
 * paper-account contract. Each method runs its request on the inherited io scheduler, passes it
 * through the shared error transformer, unwraps the response body and delivers the result on the
 * ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockTradeDialogContract

import io.reactivex.Observable

import javax.inject.Inject

class StockTradeDialogModel @Inject constructor() : BaseModel(), StockTradeDialogContract.Model {

    override fun getHolding(symbol: String): Observable<Holding> = serviceManager.tradeService
            .getIndividualPosition(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // The non-null assertion throws when the body is null. Because this map sits after
                // handleGlobalError, that exception goes straight to the subscriber as an error.
                // When several positions come back, only the first is used.
                it.body()!!.run {
                    // An empty position list yields an empty holding
                    if (items.isEmpty()) Holding()
                    else items.first()
                }
            }
            .observeOn(schedulers.ui())

    override fun getPaperHolding(symbol: String, accountId: String): Observable<Holding> = serviceManager.paperService
            .getSinglePortfolioPosition(symbol, accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!.data

            }
            .observeOn(schedulers.ui())

    /**
     * The whole response wrapper is returned rather than its data field, so the caller reads the
     * contract from it.
     */
    override fun getPaperContract(symbol: String, accountId: String): Observable<BaseDataOBResponse<OmnibusContract>> = serviceManager.paperService
            .getContract(symbol, accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    /**
     * expiry, strike, right and secType are nullable and passed to the service as given. A null
     * data field maps to an empty Holding, so the stream still emits one value.
     */
    override fun getOBHolding(symbol: String, expiry: String?, strike: String?, right: String?, secType: String?): Observable<Holding> = serviceManager.obService
            .getSinglePortfolioPosition(symbol, expiry, strike, right, secType)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: Holding() }
            .observeOn(schedulers.ui())
}
