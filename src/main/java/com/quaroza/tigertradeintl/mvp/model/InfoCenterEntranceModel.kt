/*
 * Fetches corporate actions, trade contract and omnibus contract data for one symbol, with one
 * request per method. Each method uses the same chain: apply the global error handler, subscribe
 * on io, observe on the main thread, unwrap the body, and replace any error with a placeholder
 * object. As a result, subscribers get a fallback value instead of an error.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterEntranceContact
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InfoCenterEntranceModel @Inject constructor() : BaseModel(), InfoCenterEntranceContact.Model {

    /**
     * Because map comes after observeOn, the body is unwrapped on the main thread. A null body
     * throws there and is caught by onErrorReturn, which emits empty strings and nulls.
     */
    override fun getCorporateActionsHK(symbol: String): Observable<CorporateActions> {
        return serviceManager.quoteService.getCorporateActionsHK(symbol)
                .compose(handleGlobalError(javaClass.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.body()!!.data }
                .onErrorReturn { CorporateActions("", "", null, null, null) }
    }

    /**
     * Same as the HK variant except for the quoteService endpoint that is called.
     */
    override fun getCorporateActions(symbol: String): Observable<CorporateActions> {
        return serviceManager.quoteService.getCorporateActions(symbol)
                .compose(handleGlobalError(javaClass.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.body()!!.data }
                .onErrorReturn { CorporateActions("", "", null, null, null) }
    }

    /**
     * On failure this emits a contract built from -1 in place of the error.
     */
    override fun getContract(symbol: String): Observable<BaseContractInfo> {
        return serviceManager.tradeService.getContract(symbol)
                .compose(handleGlobalError(javaClass.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.body()!! }
                .onErrorReturn { BaseContractInfo(-1) }
    }

    /**
     * Queries the omnibus service with "STK" and three null arguments.
     */
    override fun getObContract(symbol: String): Observable<OmnibusContract> {
        return serviceManager.obService.getContract(symbol, "STK", null, null, null)
                .compose(handleGlobalError(javaClass.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.body()!!.data }
                .onErrorReturn {
                    // The fallback uses -1L as its first field, empty strings, zeros, false and
                    // empty lists for the remaining fields.
                    OmnibusContract(-1L, "", "", 1L, null, null, null, "", "", "", false, false, 0.0, 0.0, false, 0.0, 0,
                            0L, 0.0, 0.0, 0.0, "", "", "", "", 0.0, 0.0, emptyList(), false,
                            emptyList(), false, emptyList())
                }
    }

}
