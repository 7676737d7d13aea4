/*
 * Routes a sell that would take the holding below zero to the notice dialog's stream unless the
 * notice is ignored. Every other order emits true at once.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class NoticeShortOrderFilter(private val baseOrder: BaseOrder,
  private val ignoreShortSelling: Boolean, private val holdingPosition: Int,
  private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {
  override fun apply(t: String): ObservableSource<out Boolean> {
    // Holding 100 and selling 150 gives -50, so the dialog stream is returned. Selling exactly 100
    // gives 0 and passes.
    if (baseOrder.orientation == OrderOrientation.SELL && holdingPosition - baseOrder.quantity < 0 && !ignoreShortSelling) {
      return dialogObservable
    }
    // Buy orders take this path whatever the holding.
    return Observable.just(true)
  }



}
