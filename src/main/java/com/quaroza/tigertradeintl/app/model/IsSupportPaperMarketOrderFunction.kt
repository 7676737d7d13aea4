/*
 * Paper-trading variant of the market-order check. A new market order during the US pre-close
 * window goes to the integer dialog observable, whatever its market or advanced mode. Every other
 * case emits -1 at once, and the incoming string is ignored.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class IsSupportPaperMarketOrderFunction(private val isModify: Boolean, private val baseOrder: BaseOrder, private val dialogObservable: Observable<Int>) : Function<String, ObservableSource<out Int>> {
    override fun apply(it: String): ObservableSource<out Int> {
        // 市价单在美股收盘前时段需要弹框确认
        return if (!isModify && baseOrder is MarketOrder && QuoteTime.isUSPreCloseTradingHours()) {
            dialogObservable
        } else {
            //don't change order type anyway
            Observable.just(-1)
        }
    }
}
