/*
 * Ignores any error from the paper unfilled-order check and runs the callback, so the order
 * proceeds.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

//Paper error just continue
internal class PaperUnfilledOrderErrorConsumer<T>(private val callback: () -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        callback.invoke()
    }
}
