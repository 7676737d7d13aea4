/*
 * Turns an order query response into a flag that is true when the data list has at least one
 * order. A missing body throws through the force-unwrap.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

import io.reactivex.functions.Function

import retrofit2.Response

object HasUnfilledOBOrderFunction : Function<Response<BaseDatasOBResponse<OmnibusOrder>>, Boolean> {
    override fun apply(it: Response<BaseDatasOBResponse<OmnibusOrder>>): Boolean {
        return !it.body()!!.data.isEmpty()
    }

}
