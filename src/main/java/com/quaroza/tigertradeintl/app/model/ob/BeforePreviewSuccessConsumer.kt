/*
 * Terminal success handler: any emitted value, even false or null, is reported as callback(true,
 * 0).
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Consumer

internal class BeforePreviewSuccessConsumer(private val callback: (isSuccess: Boolean, errorIndex: Int) -> Unit) :
    Consumer<Boolean> {
    override fun accept(it: Boolean?) {
        callback(true, 0)
    }
}
