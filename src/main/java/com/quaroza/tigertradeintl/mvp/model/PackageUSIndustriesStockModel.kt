/*
 * Fetches a ranking for a package id and returns the response body as an Observable that
 * subscribes on io and emits on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageUSIndustriesStockContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageUSIndustriesStockModel @Inject constructor() : BaseModel(), PackageUSIndustriesStockContract.Model {
    override fun getRanking(packageId: String): Observable<RankingResponse> {
        // The package id is passed as is, so an empty or unknown id is handled only by the service
        // or the error handler.
        return serviceManager.quoteService.getRanking(packageId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
