/*
 * Paper-account form of the margin-buy-largest filter, working on an OmnibusAsset and a plain Int
 * maxQuantity fixed at construction. It returns the dialog Observable only for a buy on a margin
 * account whose quantity exceeds maxQuantity, and Observable.just(true) otherwise.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckPaperMarginBuyLargestFilter(
        private val holdingPosition: Int,
        private val baseOrder: BaseOrder,
        private val maxQuantity: Int,
        private val quantity: Int,
        private val assets: OmnibusAsset,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {

    override fun apply(it: String): ObservableSource<out Boolean> {
        if (holdingPosition < 0) {
            return Observable.just(true)
        }
        if (baseOrder.orientation == OrderOrientation.BUY) {
            // Only a strictly greater quantity triggers the dialog: with a max of 10, quantity 10
            // passes and 11 shows it.
            if (assets.isMargin && maxQuantity < quantity) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }

}
