/*
 * Stops the chain on a false verdict, or else asks OrderModel whether a paper market order is
 * supported.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticePaperBeforePreviewMarketOrder(
  private val callback: (Boolean, Int) -> Unit,
  private val context: Context,
  private val baseOrder: BaseOrder,
  private val isModify: Boolean) : Function<Boolean, ObservableSource<out Int>> {
  override fun apply(it: Boolean): ObservableSource<out Int> {
    if (!it) {
      // A false verdict reports code 2, where the short-selling steps use 0, and then throws to
      // end the chain.
      callback(false, 2)
      throw Exception("CashSell error")
    }
    // The Int result matches the input type of NoticePaperBeforePreviewForbidShortSelling.
    return OrderModel.isSupportPaperMarketOrder(context, baseOrder, isModify)
  }



}
