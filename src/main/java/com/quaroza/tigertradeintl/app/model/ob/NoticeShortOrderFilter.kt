/*
 * Decides whether a sell order exceeds the held position and should show the short-selling dialog;
 * otherwise it lets the chain continue with true.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeShortOrderFilter(private val baseOrder: BaseOrder,
                             private val ignoreShortSelling: Boolean,
                             private val holdingPosition: Int,
                             private val dialogObservable: Observable<Boolean>)
    : Function<String, ObservableSource<out Boolean>> {

    /**
     * The String input is unused. For example, SELL with holding 100 and quantity 150 gives 100 -
     * 150 = -50 < 0, so the dialog Observable is returned unless ignoreShortSelling is set. A BUY,
     * or a quantity up to 100, yields just(true).
     */
    override fun apply(it: String): ObservableSource<out Boolean> {
        return if (baseOrder.orientation == OrderOrientation.SELL
                && holdingPosition - baseOrder.quantity < 0
                && !ignoreShortSelling) dialogObservable else Observable.just(true)
    }
}
