/*
 * Fetches one news article, quote briefs for a set of symbols, and the user's favourite state, and
 * adds or removes a favourite, from the news, quote and community services. Each call subscribes
 * on schedulers.io(), applies handleGlobalError with this class's name, maps the response, and
 * hands results to schedulers.ui(). getBriefAll is the only method that filters its result. It is
 * also the only one that cannot fail on a missing body.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.NewsDetail
import com.quaroza.tigertradeintl.http.data.response.UserActionsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.NewsDetailContract
import io.reactivex.Observable
import javax.inject.Inject
import retrofit2.Response

class NewsDetailModel @Inject constructor() : BaseModel(), NewsDetailContract.Model {
    override fun getNewsDetail(id: String): Observable<NewsDetail> {
        return serviceManager.newsService.getNewsDetail(id)
                .subscribeOn(schedulers.io())
                .compose<Response<NewsDetail>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * lite is forwarded to the quote service unchanged; this method only filters what comes back.
     */
    override fun getBriefAll(symbolItems: BaseItems<Symbol>, lite: Boolean): Observable<List<WatchlistItem>> {
        return serviceManager.quoteService.getBriefAll(symbolItems, lite)
                .subscribeOn(schedulers.io())
                .compose<Response<BaseItemsResponse<WatchlistItem>>>(handleGlobalError(javaClass.name))
                .map<List<WatchlistItem>> {
                    // Keep only US and HK market items
                    val result = ArrayList<WatchlistItem>()
                    // A null body or a null items list yields an empty list instead of an error.
                    // For example, if items have markets US, CN and HK, the result is the first
                    // and third in their original order. The match is exact and case-sensitive.
                    if (it.body()?.items != null) {
                        it.body()?.items?.forEach { item ->
                            if (item.market == "US" || item.market == "HK") result.add(item)
                        }
                    }
                    return@map result
                }
                .observeOn(schedulers.ui())
    }

    /**
     * No article id is sent: the whole user-actions response is returned, and the caller must find
     * this article's favourite state in it.
     */
    override fun isFavor(): Observable<UserActionsResponse> {
        return serviceManager.communityService.getUserActions()
                .subscribeOn(schedulers.io())
                .compose<Response<UserActionsResponse>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun addFavor(id: Long): Observable<BaseCommunityResponse> {
        // The id is passed as a named argument; the same unwrap with !! applies, so a null body
        // becomes onError.
        return serviceManager.communityService.addFavor(id = id)
                .subscribeOn(schedulers.io())
                .compose<Response<BaseCommunityResponse>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    /**
     * Same shape as addFavor, so a caller can toggle between the two using the state from isFavor.
     */
    override fun deleteFavor(id: Long): Observable<BaseCommunityResponse> {
        return serviceManager.communityService.deleteFavor(id = id)
                .subscribeOn(schedulers.io())
                .compose<Response<BaseCommunityResponse>>(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
