/*
 * On a stream error, passes true to the callback and clears OrderModel.isPreviewOrder, so a
 * failure does not leave the flag raised.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer

internal class NoticePreviewOrderErrorFailureConsumer(private val callback: (Boolean) -> Unit) : Consumer<Throwable> {
  override fun accept(e: Throwable?) {
    callback(true)
    OrderModel.isPreviewOrder = false
  }
}
