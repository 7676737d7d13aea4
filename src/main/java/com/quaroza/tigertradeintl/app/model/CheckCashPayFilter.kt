/*
 * Gates buy orders on cash accounts. It returns the dialog observable when funds fall short, and
 * otherwise an observable that emits true at once. The String input is unused.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class CheckCashPayFilter(
        private val isBuy: Boolean,
        private val baseOrder: BaseOrder,
        private val assets: OmnibusAsset,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(t: String): ObservableSource<out Boolean> {
        if (assets.isCash && isBuy) {
            // For example, availableEE 100 plus originalCost 50 gives 150, which is below a cost
            // of 200, so the dialog runs. A sum of 150 against a cost of 150 passes.
            if (assets.availableEE + baseOrder.originalCost < baseOrder.estCostWithCommission) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }
}
