/*
 * Error path for the stock detail fetch: a failure still runs callback, so the action proceeds
 * without the trading-hours check.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Consumer

internal class PositionTradingHoursErrorConsumer(private val callback: () -> Unit) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        callback()
    }
}
