/*
 * Unwraps the contract from the data field of a Retrofit response body. A null body throws through
 * !!, which surfaces as an error in the Rx stream.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.functions.Function

import retrofit2.Response

/**
 *<pre>
 *      @desp            取出合约数据
 *</pre>
 */
internal object GetContractMapper : Function<Response<BaseDataOBResponse<OmnibusContract>>, OmnibusContract> {
    override fun apply(it: Response<BaseDataOBResponse<OmnibusContract>>): OmnibusContract {
        return it.body()!!.data

    }

}
