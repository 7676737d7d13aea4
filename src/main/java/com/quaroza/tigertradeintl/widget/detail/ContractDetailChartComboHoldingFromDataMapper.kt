/*
 * Maps a Retrofit response that wraps a single data object to that Holding. A null data field
 * raises ServerException with code 2000, and a null body fails at the non-null assertion.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import io.reactivex.functions.Function
import retrofit2.Response

internal object ContractDetailChartComboHoldingFromDataMapper : Function<Response<BaseDataOBResponse<Holding>>, Holding> {
    override fun apply(response: Response<BaseDataOBResponse<Holding>>): Holding {
        if (response.body()!!.data == null) {
            throw ServerException(2000, "resposne data is empty", "resposne data is empty")
        }
        return response.body()!!.data
    }
}
