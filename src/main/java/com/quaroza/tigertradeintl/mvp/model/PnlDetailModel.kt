/*
 * Fetches quote detail for one symbol from one of two quote endpoints, and the holding for a
 * symbol from the trade service, each as an RxJava Observable for the presenter. Every chain
 * requests on the io scheduler and passes through handleGlobalError. It then unwraps the response
 * body, turns an empty item list into ServerException code 2000, keeps only the first item and
 * delivers on the ui scheduler. Each call builds a fresh request.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailContract
import com.quaroza.tigertradeintl.http.data.response.Holding
import io.reactivex.Observable
import javax.inject.Inject

class PnlDetailModel @Inject constructor() : BaseModel(), PnlDetailContract.Model {

    /**
     * isHK chooses both the endpoint and the matching StockDetail factory; either way the single
     * symbol is wrapped in a one-element BaseItems list.
     */
    override fun getStockDetail(symbol: String, isHK: Boolean): Observable<StockDetail> {
        return if (isHK) {
            val items = listOf(Symbol(symbol))
            serviceManager.quoteService
                .getHkStockDetail(BaseItems(items))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { response -> response.body()!! }
                .map {
                    // An empty list errors out with a ServerException here; otherwise
                    // items.first() below would throw NoSuchElementException instead.
                    if (it.items.isEmpty()) {
                        throw ServerException(
                            2000,
                            "body is empty",
                            "body is empty"
                        )
                    }
                    // Only the first item is converted, paired with the serverTime carried on the
                    // response envelope.
                    StockDetail.fromHKStockDetailResponse(it.serverTime, it.items.first())
                }
                .observeOn(schedulers.ui())
        } else {
            val items = listOf(Symbol(symbol))
            serviceManager.quoteService
                .getDetail(BaseItems(items))
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { response -> response.body()!! }
                .map {
                    if (it.items.isEmpty()) {
                        throw ServerException(
                            2000,
                            "body is empty",
                            "body is empty"
                        )
                    }
                    StockDetail.fromStockDetailResponse(it.serverTime, it.items.first())
                }
                .observeOn(schedulers.ui())
        }
    }

    /**
     * Emits one Holding, the first item returned for the symbol. A null body fails through the !!
     * assertion, and an empty item list fails with ServerException 2000, both reaching the
     * subscriber's onError.
     */
    override fun getIndividualPosition(symbol: String): Observable<Holding> {
        return serviceManager.tradeService
            .getIndividualPosition(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response ->
                val body = response.body()!!
                if (body.items.isEmpty()) {
                    throw ServerException(
                        2000,
                        "body is empty",
                        "body is empty"
                    )
                }
                body.items.first()
            }
            .observeOn(schedulers.ui())
    }
}
