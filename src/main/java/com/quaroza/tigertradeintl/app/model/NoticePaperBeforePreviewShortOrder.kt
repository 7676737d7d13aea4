/*
 * Stops the chain on a false verdict, or else hands the order and holding position to
 * OrderModel.noticeShortOrder.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticePaperBeforePreviewShortOrder(private val callback: (Boolean, Int) -> Unit,
  private val context: Context,
  private val baseOrder: BaseOrder,
  private val holdingPosition: Int)

  : Function<Boolean, ObservableSource<out Boolean>> {
  override fun apply(it: Boolean): ObservableSource<out Boolean> {
    if (!it) {
      // The callback gets code 0, and the throw sends the stream to onError.
      callback(false, 0)
      throw Exception("Short Selling")
    }
    return OrderModel.noticeShortOrder(context, baseOrder, holdingPosition, true)
  }



}
