/*
 * Fetches the data for one symbol's profit-and-loss detail: a combined quote and pnl summary,
 * filled orders and dividend records. Each method returns an RxJava Observable that runs its
 * request on the io scheduler, passes it through the shared global error handler, unwraps the
 * response body and delivers results on the ui scheduler. getStockDetail chains two requests,
 * quote detail first and then pnl data, and merges them into one ObStockPnlDetail.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OBPnlDetailContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ObStockPnlDetail
import io.reactivex.Observable
import javax.inject.Inject

class OBPnlDetailModel @Inject constructor() : BaseModel(), OBPnlDetailContract.Model {

    private fun getPnlDetail(symbol: String): Observable<StockPnlData> {
        // Emits only the data field of the pnl response body for the symbol.
        return serviceManager.obService.getStockPnlDetail(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    override fun getStockDetail(symbol: String): Observable<ObStockPnlDetail> {
        // Quote detail fetched first, kept here until the pnl data arrives
        var stockDetail: StockDetail? = null
        return serviceManager.quoteService.getDetail(
            BaseItems(listOf(Symbol(symbol)))
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .map {
                // An empty item list becomes a ServerException with code 2000, so subscribers get
                // an error instead of first() failing.
                if (it.items.isEmpty()) {
                    throw ServerException(2000, "body is empty", "body is empty")
                }
                StockDetail.fromStockDetailResponse(it.serverTime, it.items.first())
            }
            .flatMap {
                // Kept in the captured variable because the next map receives only the pnl data;
                // the pnl request starts only after this assignment.
                stockDetail = it
                getPnlDetail(symbol)
            }
            .map {
                val detail = stockDetail!!
                // Realized stock and option parts fall back to 0.0 when the map or key is absent,
                // while the unrealized parts stay null.
                ObStockPnlDetail(
                    detail.nameCN, detail.latestPrice, detail.change,
                    detail.changeRatio, it.realizedPnl,
                    it.realizedPnlDetail?.get("STK") ?: 0.0,
                    it.realizedPnlDetail?.get("OPT") ?: 0.0,
                    it.unrealizedPnl,
                    it.unrealizedPnlDetail?.get("STK"),
                    it.unrealizedPnlDetail?.get("OPT"),
                    detail.latestPriceText, detail.changeText,
                    detail.changeRatioText, detail.symbol
                )
            }
            .observeOn(schedulers.ui())
    }

    override fun getFilledOrders(secType: String, symbol: String): Observable<List<OmnibusOrder>> {
        return serviceManager.obService.getFilledOrder(secType = secType, symbol = symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: listOf() }
            .observeOn(schedulers.ui())
    }

    override fun getDividendRecords(symbol: String): Observable<List<OmnibusDividends>> {
        // As with filled orders, a null dividend list becomes an empty list.
        return serviceManager.obService.getDividends(symbol = symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: listOf() }
            .observeOn(schedulers.ui())
    }
}
