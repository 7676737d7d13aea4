/*
 * Loads a symbol's dividend history for the position detail screen. The trade service call runs on
 * the IO scheduler and goes through handleGlobalError. The items list from the response body is
 * emitted on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailDividendHistoryContract

import io.reactivex.Observable

import javax.inject.Inject

class PnlDetailDividendHistoryModel @Inject constructor() :
    BaseModel(), PnlDetailDividendHistoryContract.Model {


    /**
     * 持仓详情-历史分红信息
     */
    override fun getPortfolioDividendHistory(symbol: String): Observable<List<PortfolioDividendHistory>> {
        return serviceManager
                .tradeService.getPortfolioDividendHistory(symbol)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // No empty or null fallback is applied here; the items list is passed on
                    // exactly as the response holds it.
                    it.body()!!.items
                }
                .observeOn(schedulers.ui())
    }
}
