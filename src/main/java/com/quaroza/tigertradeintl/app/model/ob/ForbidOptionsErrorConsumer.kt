/*
 * Error handler for the holding lookup: the Throwable is ignored and the callback runs, exactly as
 * when no warning is needed.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import io.reactivex.functions.Consumer

class ForbidOptionsErrorConsumer(
        private val symbol: String?, private val expiry: Long, private val strike: String?,
        private val right: String?, private val isBuy: Boolean, private val context: Context?,
        private val callback: () -> Unit
) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        callback.invoke()
    }
}
