/*
 * Wraps the watchlist and market-notice service calls as RxJava Observables. Each method runs the
 * request on the io scheduler and passes it through handleGlobalError, tagged with this class
 * name. It then unwraps the Retrofit response body and delivers the result on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.MarketNotice
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.WatchlistContract
import io.reactivex.Observable
import javax.inject.Inject

class WatchlistModel @Inject constructor(): BaseModel(), WatchlistContract.Model{

    /**
     * Sends the whole list wrapped in BaseItems. The unwrapped body is returned to the caller
     * without inspecting its success flag.
     */
    override fun updateWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService
            .updateWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * Returns only the items of the body, so callers receive a plain list of notices rather than
     * the wrapper.
     */
    override fun getMarketNotice(): Observable<List<MarketNotice>> {
        return serviceManager.quoteService
            .getMarketNotice()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!!.items }
            .observeOn(schedulers.ui())
    }

    /**
     * Same pipeline as updateWatchlist against the remove endpoint. Because observeOn comes last,
     * only delivery to subscribers is switched to the ui scheduler.
     */
    override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> {
        return serviceManager.watchlistService
            .removeWatchlist(BaseItems(list))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!!}
            .observeOn(schedulers.ui())
    }
}
