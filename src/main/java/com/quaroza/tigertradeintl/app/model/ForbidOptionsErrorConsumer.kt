/*
 * Error handler for the options-restriction check: it ignores the throwable and every stored order
 * detail and only runs the callback, so a failed lookup lets the flow go on.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import io.reactivex.functions.Consumer

// error just continue
internal class ForbidOptionsErrorConsumer<T>(
    private val symbol: String,
    private val expiry: Long,
    private val strike: String,
    private val right: String,
    private val isBuy: Boolean,
    private val context: Context,
    private val callback: () -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        callback()
    }
}
