package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckTickSizeFilter(
        private val isHK: Boolean,
        private val price: Double,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {

    override fun apply(it: String): ObservableSource<out Boolean> {
        if (isHK) {
            // HK prices must be a whole multiple of the tick size for their price band
            if (Math.round(price * 1000) % Math.round(NumberUtil.getHKStep(price) * 1000) != 0L) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }

}
