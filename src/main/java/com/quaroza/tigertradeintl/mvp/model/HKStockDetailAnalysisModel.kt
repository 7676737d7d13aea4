/*
 * Fetches analysis data for a Hong Kong stock symbol, with one method per endpoint of the injected
 * quote service. Every method builds the same chain: it runs the request on the io scheduler and
 * passes it through handleGlobalError, tagged with this class's name. It then unwraps the response
 * body, sometimes down to one field, and delivers results on the ui scheduler. The only shared
 * state is the serviceManager and schedulers inherited from BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Takes no injected arguments of its own; all network and threading access comes from BaseModel.
 */
class HKStockDetailAnalysisModel @Inject constructor() : BaseModel(), HKStockDetailAnalysisContract.Model {

    override fun getHKOrganizationRatio(symbol: String, limit: Int): Observable<HKOrganizationHoldingRatioResponse> {

        // The tag is the runtime class name, which is passed to handleGlobalError to identify
        // where an error came from.
        val tag = this.javaClass.name


        return serviceManager.quoteService.getStockHKOrganizationRatio(symbol, limit)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKOrganizationPositionChange(symbol: String, period: String, limit: Int): Observable<HKOrganizationPositionChangeResponse> {

        val tag = this.javaClass.name


        // The service takes limit before period, the reverse of this method's parameter order.
        return serviceManager.quoteService.getHKOrganizationPositionChange(symbol, limit, period)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKOrganizationHolding(symbol: String, limit: Int): Observable<HKOrganizationHolding> {

        val tag = this.javaClass.name


        return serviceManager.quoteService.getHKOrganizationHolding(symbol, limit)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!!.item }
                .observeOn(schedulers.ui())
    }

    override fun getHKStockThroughHoldingRatio(symbol: String): Observable<HKStockThroughHoldingRatioResponse> {

        val tag = this.javaClass.name


        return serviceManager.quoteService.getHKStockThroughHoldingRatio(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKStockThroughHolding(symbol: String): Observable<HKStockThroughHoldingResponse> {

        val tag = this.javaClass.name


        return serviceManager.quoteService.getHKStockThroughHolding(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getHKShortInterest(symbol: String): Observable<List<ShortSelling>> {

        val tag = this.javaClass.name


        return serviceManager.quoteService.getHKShortInterest(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!!.items }
                .observeOn(schedulers.ui())
    }

    override fun getFundValSummary(symbol: String, market: String): Observable<FundamentalValSummaryResponse> {
        val tag = this.javaClass.name
        // The market argument is forwarded unchanged, and only the body's data field is emitted.
        return serviceManager.quoteService.getFundamentalValSummary(symbol, market)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(tag))
                .map{ it.body()!!.data }
                .observeOn(schedulers.ui())
    }
}
