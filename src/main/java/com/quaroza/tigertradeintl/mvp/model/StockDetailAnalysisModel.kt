/*
 * Fetches analysis data for one symbol from the quote service: short interest (two endpoints), a
 * fundamental valuation summary, stock detail and CYQ. Every method sends the request on the io
 * scheduler, passes it through handleGlobalError tagged with this class name, maps the response
 * body to the wanted part and emits on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class StockDetailAnalysisModel @Inject constructor() : BaseModel(), StockDetailAnalysisContract.Model {

    /**
     * body()!! throws a NullPointerException inside map when the response has no body, so the
     * subscriber gets an error rather than an empty list.
     */
    override fun getShortInterest(symbol: String): Observable<List<ShortSelling>> {
        return serviceManager.quoteService
            .getShortInterest(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items }
            .observeOn(schedulers.ui())
    }

    /**
     * Same pipeline as getShortInterest, against the HK short-interest endpoint.
     */
    override fun getHKShortInterest(symbol: String): Observable<List<ShortSelling>> {
        return serviceManager.quoteService
            .getHKShortInterest(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.items }
            .observeOn(schedulers.ui())
    }

    override fun getFundValSummary(symbol: String): Observable<FundamentalValSummaryResponse> {
        return serviceManager.quoteService
            .getFundamentalValSummary(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data }
            .observeOn(schedulers.ui())
    }

    /**
     * The detail endpoint takes a batch of symbols, so the single symbol is wrapped in a
     * one-element list inside BaseItems.
     */
    override fun getStockDetail(symbol: String): Observable<StockDetail> {
        return serviceManager.quoteService
            .getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { if (it.body()!!.items.isEmpty()) throw ServerException(2000, "body is empty", "body is empty")
                   StockDetail.fromStockDetailResponse(it.body()!!.serverTime, it.body()!!.items.first())  }
            .observeOn(schedulers.ui())
    }

    /**
     * This method reads the service and schedulers from MyApplication.appComponent and switches to
     * the ui scheduler before handleGlobalError and map, so both of those run on the ui thread.
     */
    override fun getCYQ(symbol: String): Observable<CYQResponse.Item> {
        return MyApplication.appComponent.serviceManager().quoteService
            .getCYQ(symbol)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.item }
    }
}
