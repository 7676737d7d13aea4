/*
 * Extracts the option holding from the response body and substitutes an empty Holding when data is
 * null, so downstream never receives null data. A null body still throws through !!.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding

import io.reactivex.functions.Function

import retrofit2.Response

/**
 *<pre>
 *      @desp            无持仓数据时返回空的 Holding
 *</pre>
 */
internal object GetOptionHoldingPositionsMapper : Function<Response<BaseDataOBResponse<Holding>>, Holding> {
    override fun apply(it: Response<BaseDataOBResponse<Holding>>): Holding {
        return it.body()!!.data ?: Holding()
    }

}
