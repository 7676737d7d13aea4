/*
 * Loads trade account data: the first portfolio asset summary, the holdings that have a symbol,
 * and the response to closing a cash balance for a market. Each request subscribes on io, passes
 * through the class-name error transformer, is unwrapped in map and is observed on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract

import io.reactivex.Observable

import javax.inject.Inject

/**
 * @name TradeAccountModel
 * @package com.quaroza.tigertradeintl.mvp.model
 */
class TradeAccountModel @Inject constructor() : BaseModel(), TradeAccountContract.Model {
    /**
     * The return type is inferred from the map result, which is the first element of items.
     */
    override fun getPortfolioAsset() =
        serviceManager.tradeService
            .getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map {
                // An empty items list throws here and ends the stream with onError.
                it.body()!!.items[0]
            }
            .observeOn(schedulers.ui())

    /**
     * TextUtils.isEmpty drops holdings whose symbol is null or empty. For example, three holdings
     * with symbols "X", "" and null leave only "X".
     */
    override fun getPortfolioPosition() =
        serviceManager.tradeService.getPortfolioPosition()
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!!.items.filter { holding -> !TextUtils.isEmpty(holding.symbol) } }
            .observeOn(schedulers.ui())

    override fun closeCashBalance(market: String): Observable<BaseMsgResponse> {
        return serviceManager.tradeService.closeCashBalance(market)
            .subscribeOn(schedulers.io())
            .compose(javaClass.name.handleGlobalError())
            .map {
                // The whole body is emitted without inspecting its contents. A null body throws
                // and reaches subscribers as onError.
                it.body()!!
            }
            .observeOn(schedulers.ui())
    }
}
