/*
 * Returns true when the response's stock order list is non-empty, and false when it is empty. A
 * null body throws through !! instead of yielding false.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

import io.reactivex.functions.Function

import retrofit2.Response

/**
 *<pre>
 *      @desp            是否有未成交订单
 *</pre>
 */
internal object HasUnfilledStockOrderMapper : Function<Response<BaseDatasOBResponse<OmnibusOrder>>, Boolean> {

    override fun apply(it: Response<BaseDatasOBResponse<OmnibusOrder>>): Boolean {

        return !it.body()!!.data.isEmpty()
    }


}
