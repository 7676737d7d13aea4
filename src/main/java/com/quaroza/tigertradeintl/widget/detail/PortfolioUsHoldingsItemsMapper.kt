/*
 * Turns a Retrofit holdings response into the holdings from its items list, keeping only those
 * with a symbol whose isUS flag is set.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.text.TextUtils
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * 过滤非美股标的
 */
object PortfolioUsHoldingsItemsMapper : Function<Response<BaseItemsResponse<Holding>>, List<Holding>> {

    override fun apply(it: Response<BaseItemsResponse<Holding>>): List<Holding> {
        return it.body()!!.items.filter {
            // TextUtils.isEmpty is true for both null and empty text, so a holding with a symbol
            // of null or "" is dropped.
            !TextUtils.isEmpty(it.symbol) && it.isUS
        }
    }
}
