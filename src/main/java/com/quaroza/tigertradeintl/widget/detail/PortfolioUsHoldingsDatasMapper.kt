/*
 * Turns a Retrofit holdings response into the holdings from its data list, keeping only those with
 * a symbol whose isUS flag is set.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.text.TextUtils
import com.quaroza.tigertradeintl.http.data.base.BaseDatasOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * 过滤非美股标的
 */
object PortfolioUsHoldingsDatasMapper : Function<Response<BaseDatasOBResponse<Holding>>, List<Holding>> {

    override fun apply(it: Response<BaseDatasOBResponse<Holding>>): List<Holding> {
        return it.body()!!.data.filter {
            // TextUtils.isEmpty is true for both null and empty text, so a holding with a symbol
            // of null or "" is dropped.
            !TextUtils.isEmpty(it.symbol) && it.isUS
        }
    }
}
