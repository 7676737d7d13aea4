/*
 * Caches the account's total assets and answers leverage and day-trade checks from them, all of
 * which return false until updateTotalAssets has stored a snapshot. It also shows a logout dialog
 * for unsupported base currencies and publishes trade push events to subscribers. clearCache
 * resets the snapshot, CurrencyModel's main currency and the dialog flag.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING
import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING_INIT
import com.quaroza.tigertradeintl.app.config.TradeEvent
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object TradeModel {

    var totalAssets: TotalAssets? = null
        private set

    /**
     * Set while the currency dialog is showing, so repeated checks don't open a second one;
     * cleared on confirm or by clearCache.
     */
    private var showAssetCurrencyDialog = false

    fun clearCache() {
        totalAssets = null
        CurrencyModel.mainCurrency = null
        showAssetCurrencyDialog = false
    }

    fun isMarginAccount(): Boolean = totalAssets?.isMargin() ?: false

    fun updateTotalAssets(newTotalAssets: TotalAssets, isFromPush: Boolean = false) {
        // Pushes are ignored until a full snapshot has been stored, since there is nothing to
        // merge them into.
        if (totalAssets == null && isFromPush) {
            return
        }
        // The first snapshot is stored as given; later ones are merged into the existing instance
        // through update, which is kept.
        totalAssets = totalAssets.let {
            if (it == null) {
                newTotalAssets
            } else {
                it.update(newTotalAssets)
                it
            }
        }
        // The remaining day-trade count is written only once, on the first update after the init
        // flag is unset; later updates leave it alone.
        if (!DBUtil.getBoolean(TRADE_DAY_TRADES_REMAINING_INIT, false)) {
            DBUtil.put(TRADE_DAY_TRADES_REMAINING, newTotalAssets.dayTradesRemaining)
            DBUtil.put(TRADE_DAY_TRADES_REMAINING_INIT, true)
        }
    }

    /**
     * Whether the current leverage, or the leverage after adding the estimated cost, exceeds 1.
     */
    fun checkOrderLeverage(estCost: Double, isHK: Boolean): Boolean {
        return totalAssets?.let {
            // Example: leverage 0.5, estCost 3000 and net liquidation 5000 give 0.5 + 0.6 = 1.1,
            // so the result is true.
            it.leverage > 1.0 || it.leverage + estCost / it.getNetLiquidation(isHK) > 1.0
        } ?: false
    }

    /**
     * Whether a margin account has no day trades remaining.
     */
    fun checkDayTradeNoResidual(): Boolean {
        return totalAssets?.let {
            // Non-margin accounts always give false, whatever their day-trade count.
            it.isMargin() && it.dayTradesRemaining == 0
        } ?: false
    }

    fun checkAssetCurrency(activity: Activity?, currency: String) {
        activity?.let {
            if (it.isActive() && !showAssetCurrencyDialog) {
                // Only USD and HKD pass; any other code opens the dialog.
                if (currency !="USD" && currency != "HKD") {
                    showAssetCurrencyDialog = true
                    BaseExplainDialog(it).apply {
                        setTitle(getCompatString(R.string.trade_unsupported_base_currency))
                        setContent(getCompatString(R.string.trade_unsupported_base_currency_tips))
                        setBtnText(getCompatString(R.string.trade_log_out))
                        // The dialog can't be dismissed, so confirm, which logs out, is the only
                        // way out.
                        setCanCancel(false)
                        setOnConfirm {
                            showAssetCurrencyDialog = false
                            AuthModel.logout()
                            openLoginActivityNewsTask(Utils.topActivityOrApp)
                        }
                    }.safeShow(it)
                }
            }
        }
    }

    /**
     * Subscribers only receive events sent after they subscribe; nothing is replayed.
     */
    private val subject: PublishSubject<TradeEvent> = PublishSubject.create()
    fun getEventObservable(): Observable<TradeEvent> =
        subject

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
