/*
 * Maps a Retrofit response to the contract in its body's data field. The body is force-unwrapped,
 * so a response with no body throws a NullPointerException.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.functions.Function

import retrofit2.Response

object GetContractFunction : Function<Response<BaseDataOBResponse<OmnibusContract>>, OmnibusContract> {
    override fun apply(it: Response<BaseDataOBResponse<OmnibusContract>>): OmnibusContract {
        return it.body()!!.data
    }

}
