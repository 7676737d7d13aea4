package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Consumer

internal class OBOrderModelIsTradingHours3(private val callback: () -> Unit) : Consumer<Throwable> {
    /**
     * Errors still reach the callback, so the flow goes on anyway.
     */
    override fun accept(it: Throwable?) {
        callback()
    }
}
