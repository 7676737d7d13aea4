/*
 * Reduces a holdings list response to a single holding. It returns the first item when the list
 * has any, and otherwise a default-constructed Holding, so an empty list still yields a value.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.Holding

import io.reactivex.functions.Function

import retrofit2.Response

object GetOptionHoldingPositionsFunction : Function<Response<BaseItemsResponse<Holding>>, Holding> {
    override fun apply(it: Response<BaseItemsResponse<Holding>>): Holding {
        return if (it.body()!!.items.isEmpty()) {
            Holding()
        } else {
            it.body()!!.items.first()
        }
    }
}
