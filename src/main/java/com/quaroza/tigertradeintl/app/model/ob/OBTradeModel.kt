/*
 * Holds one in-memory asset snapshot for the account and answers margin, day-trade and leverage
 * checks from it; every check returns false while no snapshot exists. A pushed update that arrives
 * before any full load is ignored, so assets must first be loaded without isFromPush. The object
 * also relays holding, asset and order pushes as TradeEvents through a PublishSubject, which only
 * delivers to observers subscribed at the time of emission.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING
import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING_INIT
import com.quaroza.tigertradeintl.app.config.TradeEvent
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Omnibus交易模型类
 */
object OBTradeModel {
    /**
     * 全量资产数据
     */
    var omnibusAssets: OmnibusAsset? = null
        /**
         * Only clearCache and updateOmnibusAssets replace it.
         */
        private set

    /**
     * 币种转换Dialog
     */
    private var showAssetCurrencyDialog = false

    /**
     * 清除缓存
     */
    fun clearCache() {
        omnibusAssets = null
        // Also resets the main currency kept in CurrencyModel, so cached data from the previous
        // account does not stay active.
        CurrencyModel.mainCurrency = null
        showAssetCurrencyDialog = false
    }

    /**
     * 当前账户是否为保证金账户
     */
    fun isMarginAccount(): Boolean {
        return omnibusAssets?.isMargin ?: false
    }

    /**
     * 更新Omnibus账户全量资产数据
     */
    fun updateOmnibusAssets(newTotalAssets: OmnibusAsset, isFromPush: Boolean = false) {
        if(omnibusAssets == null && isFromPush == true) return
        if (omnibusAssets == null) {
            omnibusAssets = newTotalAssets
        } else {
            // Once a snapshot exists, it is kept and merged through its update method rather than
            // replaced.
            omnibusAssets?.update(newTotalAssets)
        }
        // The remaining day-trade count is stored only on the first update after the init flag is
        // unset. Later updates never overwrite it, and clearCache does not reset the flag.
        if (DBUtil.getBoolean(TRADE_DAY_TRADES_REMAINING_INIT, false) == false) {
            DBUtil.put(
                TRADE_DAY_TRADES_REMAINING,
                newTotalAssets.dayTradesRemaining
            )
            DBUtil.put(TRADE_DAY_TRADES_REMAINING_INIT, true)
        }
    }

    /**
     * 当前账户日内交易次数是否为0
     */
    fun checkDayTradeNoResidual(): Boolean {
        return omnibusAssets?.let {
            // Non-margin accounts report false whatever their count.
            if (!it.isMargin) return false
            omnibusAssets!!.dayTradesRemaining == 0
        } ?: false
    }

    /**
     * 当前杠杆或下单后的杠杆是否超过1
     */
    fun checkOrderLeverage(estCost: Double): Boolean {
        return omnibusAssets?.let {
            if(it.leverage>1) return true
            // A zero net liquidation returns false before the division below is reached.
            if(it.netLiquidation==0.0) return false
            // Example: with leverage 0.5, estCost 3000 and netLiquidation 5000, the result is 0.5
            // + 0.6 = 1.1, which is above 1, so this returns true.
            it.leverage + estCost/it.netLiquidation > 1
        }?:false
    }

    /**
     * Trade事件监听
     */
    private val subject: PublishSubject<TradeEvent> = PublishSubject.create()

    val eventObservable: Observable<TradeEvent>
        get() = subject

    private fun sendEvent(event: TradeEvent) {
        subject.onNext(event)
    }

    fun pushHolding(symbol: String) {
        sendEvent(TradeEvent("TRADE_PUSH_UPDATE_HOLDING", symbol))
    }

    fun pushTotalAsset() {
        sendEvent(TradeEvent("TRADE_PUSH_UPDATE_ASSET"))
    }

    fun pushOrder(symbol: String) {
        sendEvent(TradeEvent("TRADE_PUSH_UPDATE_ORDER", symbol))
    }
}
