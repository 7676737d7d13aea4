/*
 * Short-selling gate for an RxJava order-check chain. It returns the explanation dialog Observable
 * when a level-1 margin account sells more than it holds, and Observable.just(true) otherwise.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckShortSellingFilter(
        private val assets: OmnibusAsset,
        private val baseOrder: BaseOrder,
        private val holdingPosition: Int,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {

    override fun apply(it: String): ObservableSource<out Boolean> {
        // Only margin accounts at level 1 are checked; for example, holding 100 and selling 150
        // gives -50 and shows the dialog, while selling 100 gives 0 and passes.
        if (assets.isMargin && assets.level == 1) {
            if (baseOrder.orientation == OrderOrientation.SELL) {
                // selling more than is held would open a short position
                if (holdingPosition - baseOrder.quantity < 0) {
                    return dialogObservable
                }
            }
        }
        return Observable.just(true)
    }

}
