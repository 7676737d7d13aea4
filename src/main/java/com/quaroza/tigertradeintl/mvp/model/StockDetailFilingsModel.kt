/*
 * Loads paged notice lists and a notice classification object for a symbol's filings screen. Each
 * is returned as an Observable that runs the request on schedulers.io() and delivers on
 * schedulers.ui(). Each method unwraps the response body with `!!`, so a null body ends the stream
 * with an error rather than emitting null.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFilingsContract
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

class StockDetailFilingsModel @Inject constructor() : BaseModel(), StockDetailFilingsContract.Model {
    /**
     * A null type is passed to the service unchanged. handleGlobalError is composed before the
     * map, so it sees the raw response.
     */
    override fun getNoticeList(symbol: String, type: String?, page: Int): Observable<NoticeListResponse> {
        return serviceManager.newsService
                .getNoticeList(symbol, type, page)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getImportantNoticeList(symbol: String, page: Int): Observable<NoticeListResponse> {
        return serviceManager.newsService
                .getImportantNoticeList(symbol, page)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike the other two methods, this gets the service manager from MyApplication.appComponent
     * and composes no handleGlobalError. It also lowercases market with the default locale before
     * the call.
     */
    override fun getNoticeClassifyList(market: String): Observable<JsonObject> {
        return MyApplication.appComponent.serviceManager().newsService
                .getNoticeClassify(market.lowercase(Locale.getDefault()))
                .subscribeOn(schedulers.io())
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
