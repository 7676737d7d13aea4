/*
 * Returns the whole BaseDataOBResponse wrapper rather than only its data, leaving every field of
 * the wrapper to later operators. A null body throws a NullPointerException through !!.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.functions.Function

import retrofit2.Response

/**
 *<pre>
 *      @desp            取出合约信息响应体
 *</pre>
 */
internal object IsSupportTradeMapper : Function<Response<BaseDataOBResponse<OmnibusContract>>, BaseDataOBResponse<OmnibusContract>> {


    override fun apply(it: Response<BaseDataOBResponse<OmnibusContract>>): BaseDataOBResponse<OmnibusContract> {
        return it.body()!!
    }

}
