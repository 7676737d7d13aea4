/*
 * Accepts a list of stock markets as an RxJava consumer and takes no action on it.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.app.data.StockMarket
import io.reactivex.functions.Consumer

object WatchlistConsumer : Consumer<List<StockMarket>> {

    override fun accept(stockMarketList: List<StockMarket>) {
    }
}
