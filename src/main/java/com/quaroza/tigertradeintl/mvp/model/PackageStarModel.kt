/*
 * Loads one page of market data for a package from the quote service. The request runs on the io
 * scheduler and passes handleGlobalError, and the body is emitted on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PackageMarketResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageStarContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageStarModel @Inject constructor() : BaseModel(), PackageStarContract.Model {

    override fun getMarket(packageName: String, page: Int, order: String): Observable<PackageMarketResponse> {
        // order is passed by name, so it binds to getMarket's order parameter whatever its
        // position. Any parameters between page and order must therefore have defaults.
        return serviceManager.quoteService.getMarket(packageName, page, order = order)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
