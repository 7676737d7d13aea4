/*
 * Supplies two streams for a live timeline list: news timeline items from the news service, and
 * brief quotes for a list of symbols from the quote service. Each runs on the io scheduler, goes
 * through handleGlobalError and emits on the ui scheduler. The quote stream also turns every error
 * into an empty result.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.LiveTimelineListContract

import io.reactivex.Observable

import javax.inject.Inject

import retrofit2.Response

class LiveTimelineListModel @Inject constructor() : BaseModel(), LiveTimelineListContract.Model {

    /**
     * fromTime and onlyImportant are passed through as given, including null, and a body whose
     * items is null emits an empty list.
     */
    override fun getLiveTimeline(fromTime: Long?, onlyImportant: Int?): Observable<List<LiveTimelineResponse.LiveTimelineItem>> {
        return serviceManager.newsService
                .getLiveTimeline(fromTime, onlyImportant)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { response -> response.body()!!.items ?: emptyList() }
                .observeOn(schedulers.ui())
    }

    /**
     * onErrorReturn comes last, so a failure in the request, handleGlobalError or the mapping
     * emits an empty list. A null body or null items also gives an empty list, and items with
     * markets US, HK and SG yield only the first two.
     */
    override fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>> {
        return serviceManager.quoteService
                .getBriefAll(BaseItems(symbols.map { Symbol(it) }), false)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .observeOn(schedulers.ui())
                // only US and HK listings are kept
                .map { response -> response.body()?.items?.filter { it.market == "US" || it.market == "HK" }.orEmpty() }
                .onErrorReturn { emptyList() }
    }
}
