/*
 * Reads the integer result of the market-order check and, for most values, goes on to
 * OrderModel.forbidShortSelling with the account id.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticePaperBeforePreviewForbidShortSelling(private val callback: (Boolean, Int) -> Unit,
  private val context: Context,
  private val baseOrder: BaseOrder,
  private val holdingPosition: Int,
  private val accountId: String
) : Function<Int, ObservableSource<out Boolean>> {
  override fun apply(it: Int): ObservableSource<out Boolean> {
    // Result 3 reports (false, 3) and result 0 reports (false, 0). Both throw the same message, so
    // only the callback code tells them apart.
    if(it == 3) {
      callback(false, 3)
      throw Exception("Attention Market Order in preclose")
    }
    if (it == 0) {
      callback(false, 0)
      throw Exception("Attention Market Order in preclose")
    }
    // Any other value, such as 1 or 2, reaches this call.
    return OrderModel.forbidShortSelling(context, baseOrder, holdingPosition, accountId)
  }



}
