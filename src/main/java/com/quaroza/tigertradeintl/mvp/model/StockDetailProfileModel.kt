/*
 * Fetches the data for a stock's detail and profile view through the quote service. Each method
 * builds one Rx chain: the request is subscribed on the io scheduler, passed through
 * handleGlobalError tagged with this class name, and its response body is mapped to a domain
 * value. Results are delivered on the ui scheduler. The only shared state is the inherited
 * serviceManager and schedulers, so the methods can be called in any order. Detail and profile
 * pick separate endpoints when market is "HK".
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.http.data.response.OrgHoldResponse
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import com.quaroza.tigertradeintl.http.data.response.PublicityResearchResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailProfileContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailProfileModel @Inject constructor() : BaseModel(), StockDetailProfileContract.Model {

    /**
     * "HK" must match exactly; any other string, including "hk", takes the general endpoint. Only
     * the first item is used, combined with the response's serverTime.
     */
    override fun getStockDetail(symbol: String, market: String): Observable<StockDetail> {
        return if (market == "HK") {
            serviceManager.quoteService.getHkStockDetail(BaseItems(listOf(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map {
                        // An empty item list is turned into a ServerException emitted as an error
                        // rather than a NoSuchElementException from first(). A null body throws
                        // NullPointerException at the !! instead.
                        if (it.body()!!.items.isEmpty()) {
                            throw ServerException(2000, "body is empty", "body is empty")
                        }
                        val response = it.body()!!.items.first()
                        StockDetail.fromHKStockDetailResponse(it.body()!!.serverTime, response)
                    }
                    .observeOn(schedulers.ui())
        } else {
            serviceManager.quoteService.getDetail(BaseItems(listOf(Symbol(symbol))))
                    .subscribeOn(schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map {
                        if (it.body()!!.items.isEmpty()) {
                            throw ServerException(2000, "body is empty", "body is empty")
                        }
                        val response = it.body()!!.items.first()
                        StockDetail.fromStockDetailResponse(it.body()!!.serverTime, response)
                    }
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * The if chooses only the source observable, so the scheduling, error handling and mapping
     * below apply to both markets alike.
     */
    override fun getProfile(symbol: String, market: String): Observable<StockProfile> {
        return ((if (market == "HK") {
            serviceManager.quoteService.getHKProfile(symbol)
        } else {
            serviceManager.quoteService.getProfile(symbol)
        })
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // takeIf gives null for an empty list, and the elvis then throws the same
                    // ServerException as getStockDetail. Otherwise the first profile is returned
                    // and any others are dropped.
                    it.body()!!.items.takeIf { it.isNotEmpty() }?.first() ?: throw ServerException(2000, "body is empty", "body is empty")
                }
                .observeOn(schedulers.ui()))
    }

    override fun getCorporateActions(symbol: String, limit: Int): Observable<List<CompanyAction>> {
        return serviceManager.quoteService.getCorporateActions(symbol, limit)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // The list is emitted as returned; limit is only forwarded to the service and
                    // is not checked here.
                    it.body()!!.data.items
                }
                .observeOn(schedulers.ui())
    }

    override fun getMarketPlate(symbol: String): Observable<MarketPlate> {
        return serviceManager.quoteService.getMarketPlate(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    val blocks = ArrayList<MarketPlate.Block>()
                    // A null items array returns at once with an empty block list rather than
                    // failing.
                    it.body()!!.items ?: return@map MarketPlate("0", "-", blocks)
                    for (i in 0 until it.body()!!.items.size()) {
                        val jsonElement = it.body()!!.items[i]
                        // Each element must itself be a JSON array, since asJsonArray throws for
                        // an object or primitive and fails the whole emission. Blocks keep the
                        // array's order.
                        blocks.add(MarketPlate.Block.fromJson(jsonElement.asJsonArray))
                    }
                    MarketPlate("0", "-", blocks)
                }
                .observeOn(schedulers.ui())
    }

    override fun getOrgHold(symbol: String, market: String): Observable<OrgHoldResponse> {
        return serviceManager.quoteService.getOrgHold(symbol = symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getPublicityResearch(symbol: String, market: String): Observable<PublicityResearchResponse> {
        return serviceManager.quoteService.getPublicityResearch(symbol = symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }

    /**
     * Unlike getOrgHold and getPublicityResearch, this call forwards market to the service.
     */
    override fun getOwnerSummary(symbol: String, market: String): Observable<OwnerSummary> {
        return serviceManager.quoteService.getOwnerSummary(symbol = symbol, market = market)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data }
                .observeOn(schedulers.ui())
    }
}
