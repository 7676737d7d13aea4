/*
 * Pages a market list: getMarket takes a package name, page number and sort order. The success
 * callback also gets the order, the page and a hasMore flag, so the View can tell a new sort from
 * a further page.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PackageMarketResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageStarContract{
    interface View : IView {
        fun getMarketSuccess(packageMarketResponse: PackageMarketResponse, order: String, page: Int, hasMore: Boolean)
        fun getMarketFail(msg: String)
    }

    interface Model : IModel {
        fun getMarket(packageName: String, page: Int, order: String): Observable<PackageMarketResponse>
    }
}
