/*
 * Wraps three paper-trading endpoints in RxJava Observables. Each runs the request on the io
 * scheduler, passes it through handleGlobalError, unwraps the body with !! and delivers the result
 * on the ui scheduler. The two portfolio reads take a String account id. The reset takes a Long id
 * and returns the whole response body.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PaperAssetHoldingContract
import io.reactivex.Observable
import javax.inject.Inject

class PaperAssetHoldingModel @Inject constructor() : BaseModel(), PaperAssetHoldingContract.Model {

    /**
     * Portfolio-Asset-OmnibusAsset
     */
    override fun getPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        // subscribeOn decides where the request runs, whatever its place in the chain. observeOn
        // at the end moves only the mapped result and any error to the ui scheduler.
        return serviceManager.paperService.getPortfolioAsset(accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // A null body throws NullPointerException inside map, which RxJava delivers as
                // onError. Otherwise the body's data field is emitted.
                it.body()!!.data
            }.observeOn(schedulers.ui())
    }

    /**
     * Portfolio-Position-Holding
     */
    override fun getPortfolioPosition(accountId:String): Observable<List<Holding>> {
        // TextUtils.isEmpty treats both a null and a "" symbol as empty, so the filter below drops
        // both.
        return serviceManager.paperService.getPortfolioPosition(accountId = accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // Holdings without a symbol are skipped
                it.body()!!.data.filter { item->
                    !TextUtils.isEmpty(item.symbol)
                }
            }.observeOn(schedulers.ui())
    }

        override fun resetVirtualAccount(
            accountId: Long
        ): Observable<InitVirtualAccountResponse?> {
            // Both values are Long. template_id is always 10000 here.
            val params = hashMapOf<String, Any>("template_id" to 10000L, "account_id" to accountId)

            return serviceManager.openAccountService.resetVirtualAccount(params)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // The declared type allows null, but !! means a null body ends the stream with
                    // an error instead of emitting null.
                    it.body()!!
                }
                .observeOn(schedulers.ui())
        }
}
