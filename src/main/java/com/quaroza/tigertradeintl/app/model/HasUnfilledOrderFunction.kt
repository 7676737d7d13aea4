/*
 * Reports whether the response lists any orders. It uses safe calls rather than a force-unwrap, so
 * a missing body or a null items list yields false instead of throwing.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.Order

import io.reactivex.functions.Function

import retrofit2.Response

object HasUnfilledOrderFunction : Function<Response<BaseItemsResponse<Order>>, Boolean> {
    override fun apply(it: Response<BaseItemsResponse<Order>>): Boolean {
        val items = it.body()?.items
        return items != null
                && items.isNotEmpty()
    }
}
