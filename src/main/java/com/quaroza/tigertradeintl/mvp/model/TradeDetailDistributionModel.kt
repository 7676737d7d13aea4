/*
 * Loads a symbol's trade distribution through QuoteModel and emits its items to the distribution
 * contract.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailDistributionContract

import io.reactivex.Observable

import javax.inject.Inject

/**
 * @name TradeDetailDistributionModel
 * @package com.quaroza.tigertradeintl.mvp.model
 */
class TradeDetailDistributionModel @Inject constructor() : BaseModel(), TradeDetailDistributionContract.Model {

    /**
     * No scheduler or error transformer is added here, so threading and errors follow whatever
     * QuoteModel.loadTradeDistribution returns. Null data maps to an empty list.
     */
    override fun loadDistribution(symbol: String): Observable<List<TradeDistributionResponse.TradeDistributionItem>> =
        QuoteModel.loadTradeDistribution(symbol, 0, -1)
            .map { it.data ?: emptyList() }
}
