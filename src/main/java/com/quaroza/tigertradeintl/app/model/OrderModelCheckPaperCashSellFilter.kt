/*
 * Paper-account form of the cash sell check. It follows the same rule as
 * OrderModelCheckCashSellFilter, but reads the isCash property of an OmnibusAsset. It ignores its
 * String input and returns either dialogObservable or an Observable of true.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckPaperCashSellFilter(val baseOrder: BaseOrder,
                                     val holdingPosition: Int,
                                     val assets: OmnibusAsset,
                                     val dialogObservable: Observable<Boolean>) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // A non-BUY order of 50 with 80 held passes with true, while 120 with 80 held on a cash
        // account returns the dialog.
        if (baseOrder.orientation != OrderOrientation.BUY) {
            if (assets.isCash && baseOrder.quantity > holdingPosition) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }

}
