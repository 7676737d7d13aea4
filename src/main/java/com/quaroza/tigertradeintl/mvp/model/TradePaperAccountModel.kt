/*
 * Loads and resets data for a paper account, with each method wrapping one service call in the
 * same chain. The chain subscribes on the io scheduler, applies the shared global error handling
 * tagged with this class name, unwraps the body and delivers on the ui scheduler. No state is kept
 * between calls, so the methods can run in any order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResetRecordResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import io.reactivex.Observable
import javax.inject.Inject

class TradePaperAccountModel @Inject
constructor() : BaseModel(), TradePaperAccountContract.Model {

    // Emits only the body's data field; a null body throws in map and ends the stream with
    // onError.
    override fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        return serviceManager.paperService.getPortfolioAsset(accountId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }

    // Unlike the asset call, this emits the whole response body rather than one field of it.
    override fun getVirtualAccountResetRecord(): Observable<VirtualAccountResetRecordResponse> {
        return serviceManager.openAccountService.getVirtualAccountResetRecord()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun resetVirtualAccount(accountId: Long): Observable<InitVirtualAccountResponse> {
        // The request body is a map with two keys: template_id is the same fixed value on every
        // reset, and only account_id varies with the argument.
        val map = HashMap<String, Any>()
        map.put("template_id", 10000L)
        map.put("account_id", accountId)
        return serviceManager.openAccountService.resetVirtualAccount(map)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
