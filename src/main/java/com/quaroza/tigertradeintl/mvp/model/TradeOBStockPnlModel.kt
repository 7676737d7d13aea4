/*
 * Loads per-stock PnL entries as an Observable list, optionally narrowed by a symbol prefix. The
 * request runs on the io scheduler and results arrive on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeOBStockPnlContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeOBStockPnlModel @Inject constructor(): BaseModel(), TradeOBStockPnlContract.Model {
    /**
     * symbolPrefix is passed through unchanged, including null. Null data becomes an empty list.
     */
    override fun getStockPnl(symbolPrefix: String?): Observable<List<StockPnlData>> {
        return serviceManager.obService.getStockPnl(symbolPrefix = symbolPrefix)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(schedulers.ui())
    }
}
