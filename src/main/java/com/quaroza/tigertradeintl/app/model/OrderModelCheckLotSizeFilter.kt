/*
 * Lot-size step for an RxJava flatMap: for HK orders it returns the supplied dialogObservable when
 * the quantity is not a whole number of lots, and otherwise an Observable of true. The String
 * input is unused.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckLotSizeFilter(private val isHK: Boolean,
                                    private val baseOrder: BaseOrder,
                                    private val stockDetail: StockDetail,
                                    private val dialogObservable: Observable<Boolean>) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        return if (isHK) {
            // With a lot size of 100, a quantity of 250 leaves a remainder of 50, so the dialog is
            // returned, while 300 passes. A lot size of 0 throws ArithmeticException.
            if (baseOrder.quantity % stockDetail.HKLotSize != 0) {
                dialogObservable
            } else {
                Observable.just(true)
            }
        } else {
            Observable.just(true)
        }
    }

}
