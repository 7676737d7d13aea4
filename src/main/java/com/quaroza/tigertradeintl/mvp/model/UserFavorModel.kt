/*
 * Gives the presenter the user's paged community favorites, brief quotes for a list of symbols,
 * and deletion of a favorite by id. Each call runs on the io scheduler, goes through
 * handleGlobalError tagged with this class name, and is delivered on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.UserFavorContract
import io.reactivex.Observable
import javax.inject.Inject

class UserFavorModel @Inject constructor() : BaseModel(), UserFavorContract.Model {
    /**
     * pageCount is passed straight to the community service; the response body is unwrapped with
     * !!, so a null body becomes onError.
     */
    override fun getUserFavors(pageCount: Int): Observable<UserFavorsResponse> =
        serviceManager.communityService.getUserFavors(pageCount)
            .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())

    override fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>> {
        // Each symbol string is wrapped in a Symbol inside BaseItems for a single batch request.
        return serviceManager.quoteService.getBriefAll(
                BaseItems(items = symbols.map { Symbol(symbol = it) }),
                false
        ).subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .observeOn(schedulers.ui())
                .map {
                    // This runs after observeOn, so the filtering happens on the UI thread. A null
                    // body or null items gives an empty list instead of an error. Only US and HK
                    // items survive; items from US, HK and SG yield the first two.
                    it.body()?.items?.filter { item->item.market == "US" || item.market == "HK" } ?: emptyList()
                }
    }

    override fun deleteFavor(id: Long): Observable<BaseCommunityResponse> {
        return serviceManager.communityService.deleteFavor(id = id)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
