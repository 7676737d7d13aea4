/*
 * Fetches stock detail, fundamentals, publicity fund and fund-flow trend for one symbol, calling
 * the HK-named quote service method when market equals Region.HK.name and the general one
 * otherwise. Each chain subscribes on the io scheduler, passes through handleGlobalError tagged
 * with this class name, unwraps the response body and delivers on the ui scheduler. Detail and
 * fundamental calls keep only the first item.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockFundamentalContract
import java.util.Collections
import javax.inject.Inject

class StockFundamentalModel @Inject constructor() : BaseModel(), StockFundamentalContract.Model {

    /**
     * The market check is exact string equality with the enum name, so any other spelling or case
     * takes the general branch; both branches send the symbol as a single-element BaseItems.
     */
    override fun getStockDetail(symbol: String, market: String) = if (market == Region.HK.name) {
        serviceManager.quoteService
            .getHkStockDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map {
                if (it.items.isEmpty()) {
                    // Thrown after handleGlobalError in the chain, so this error reaches the
                    // subscriber as onError without passing through that handler.
                    throw ServerException(2000, "body is empty", "body is empty")
                } else {
                    val hkStockDetailResponse = it.items.first()
                    // The envelope's serverTime is passed along with the first item; any further
                    // items are dropped.
                    return@map StockDetail.fromHKStockDetailResponse(it.serverTime, hkStockDetailResponse)
                }
            }
            .observeOn(schedulers.ui())
    } else {
        serviceManager.quoteService
            .getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map {
                if (it.items.isEmpty()) {
                    throw ServerException(2000, "body is empty", "body is empty")
                } else {
                    val rawStockDetail = it.items.first()
                    return@map StockDetail.fromStockDetailResponse(it.serverTime, rawStockDetail)
                }
            }
            .observeOn(schedulers.ui())
    }

    /**
     * The parentheses make the scheduler and mapping chain apply to whichever observable the if
     * picks.
     */
    override fun getFundamental(symbol: String, market: String) =
        (if (market == Region.HK.name) serviceManager.quoteService.getHKFundamental(symbol)
        else serviceManager.quoteService.getFundamental(symbol))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map {
                if (it.items.isEmpty()) {
                    throw ServerException(2000, "body is empty", "body is empty")
                } else {
                    return@map it.items.first()
                }
            }
            .observeOn(schedulers.ui())

    /**
     * Unlike the detail and fundamental calls, there is no empty check; the fund field is emitted
     * as returned.
     */
    override fun getPublicityFund(symbol: String, market: String) =
        (if (market == Region.HK.name) serviceManager.quoteService.getHKPublicityFund(symbol)
        else serviceManager.quoteService.getPublicityFund(symbol))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map { return@map it.fund }
            .observeOn(schedulers.ui())

    /**
     * Emits the whole items list, which may be empty.
     */
    override fun getFundFlowTrend(symbol: String, market: String) =
        (if (market == Region.HK.name) serviceManager.quoteService.getHKFundFlowTrend(symbol)
        else serviceManager.quoteService.getFundFlowTrend(symbol))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map { it.items }
            .observeOn(schedulers.ui())
}
