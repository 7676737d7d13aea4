/*
 * Checks the previous step's verdict in the order-check chain, then either stops the chain or
 * passes on to the short-selling check in OrderModel.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticePaperBeforePreviewCheckShortSelling(private val callback: (Boolean, Int) -> Unit,
  private val context: Context,
  private val asset: OmnibusAsset,
  private val baseOrder: BaseOrder,
  private val holdingPosition: Int): Function<Boolean, ObservableSource<out Boolean>> {
  override fun apply(it: Boolean): ObservableSource<out Boolean> {
    // On false, the caller gets (false, 0) before the throw, so the error ends the stream and no
    // later step runs.
    if (!it) {
      callback(false, 0)
      throw Exception("forbid Short Selling")
    }
    return OrderModel.checkShortSelling(context, asset, baseOrder, holdingPosition)
  }



}
