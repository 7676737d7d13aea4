/*
 * Fallback for the stock order check that returns false for every throwable.
 */
package com.quaroza.tigertradeintl.app.model.ob

import io.reactivex.functions.Function

internal object HasUnfilledStockOrderErrorHandler : Function<Throwable, Boolean> {

    override fun apply(it: Throwable): Boolean {
        //出错时视为没有未成交订单
        return false
    }

}
