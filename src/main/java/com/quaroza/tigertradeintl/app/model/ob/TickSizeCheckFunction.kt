/*
 * Returns the warning dialog Observable when the price is not a whole multiple of its tick size,
 * and an Observable of true when it is.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class TickSizeCheckFunction(private val price: Double, private val tickSizes: List<OmnibusContract.RangeResp>?, private val dialogObservable: Observable<Boolean>) : Function<String, ObservableSource<out Boolean>> {
    @Throws(Exception::class)
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Both values are scaled by 10000 to integers so the modulo is exact: 1.2345 becomes
        // 12345, a tick of 0.01 becomes 100, and 12345 % 100 is 45, so that price gets the dialog.
        val p = NumberUtil.decimalMultiply(price, 10000.00, 0).toInt()
        val t: Int = NumberUtil.decimalMultiply(OBOrderModel.getTickSize(tickSizes, price, 0.0001), 10000.00, 0).toInt()
        return if (p % t != 0) {
            dialogObservable
        } else Observable.just(true)
    }
}
