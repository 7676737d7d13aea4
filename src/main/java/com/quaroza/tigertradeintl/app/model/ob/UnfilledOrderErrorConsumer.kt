/*
 * On any error from the unfilled-order check, the callback runs anyway.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Consumer

class UnfilledOrderErrorConsumer(private val callback: () -> Unit) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        callback.invoke()
    }
}
