/*
 * For each incoming string, chooses which stream continues the order flow: the supplied
 * market-order dialog observable, or a stream holding the single value -1. The string itself is
 * ignored.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *<pre>
 *      @desp            市价单
 *</pre>
 */
internal class IsSupportMarketOrderMapper(private val isModify: Boolean, private val baseOrder: BaseOrder, private val dialogObservable: Observable<Int>) : Function<String, ObservableSource<out Int>> {
    override fun apply(it: String): ObservableSource<out Int> {
        // The dialog runs only for a new order, never a modification, that is a MarketOrder placed
        // while QuoteTime reports US pre-close trading hours. A limit order, or any edit, yields
        // -1.
        if (!isModify && baseOrder is MarketOrder && QuoteTime.isUSPreCloseTradingHours()) {
            return dialogObservable
        } else return Observable.just(-1)

    }
}
