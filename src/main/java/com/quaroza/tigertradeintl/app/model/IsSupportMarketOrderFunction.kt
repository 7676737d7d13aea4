/*
 * For each upstream string, decides whether a market order needs user confirmation, and ignores
 * the string itself. Only a new, non-advanced, non-HK market order placed during the US pre-close
 * window is routed to the supplied dialog observable. Every other case continues at once with
 * true.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class IsSupportMarketOrderFunction(private val isModify: Boolean, private val isAdvance: Boolean, private val baseOrder: BaseOrder, private val dialogObservable: Observable<Boolean>) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // 美股市价单在收盘前时段需要弹框确认
        return if (!isModify && !isAdvance && !baseOrder.isHK && baseOrder is MarketOrder && QuoteTime.isUSPreCloseTradingHours()) {
            dialogObservable
        } else {
            //don't change order type anyway
            Observable.just(true)
        }
    }
}
