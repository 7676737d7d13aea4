/*
 * Loads P&L records for one symbol and emits every trade from all returned portfolio entries as a
 * single flat list. Fetching runs on the io scheduler and errors pass through handleGlobalError,
 * with delivery on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.PortfolioPnl
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PnlDetailTransactionContract
import io.reactivex.Observable
import javax.inject.Inject

class PnlDetailTransactionModel @Inject constructor() : BaseModel(),
    PnlDetailTransactionContract.Model {

    override fun getPortfolioPnl(symbol: String): Observable<List<PortfolioPnl.PnlDetail>> {
        return serviceManager.tradeService
            .getPortfolioPnl(symbol)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map<List<PortfolioPnl.PnlDetail>> { response ->
                val body = response.body()!!
                // Only an empty items list is rejected; entries whose trades lists are empty still
                // pass, so the emitted list itself may be empty.
                if (body.items.isEmpty()) {
                    throw ServerException(
                        2000,
                        "body is empty",
                        "body is empty"
                    )
                }
                // Flatten the trades of every portfolio entry into one list
                val nonNullList = ArrayList<PortfolioPnl.PnlDetail>()
                // Trades keep server order, entry by entry; for example, entries holding 3 and 2
                // trades yield 5 details, the first entry's 3 coming first.
                body.items.forEach { pnl ->
                    nonNullList.addAll(pnl.trades)
                }
                return@map nonNullList
            }
            .observeOn(schedulers.ui())
    }
}
