/*
 * Maps a Retrofit response that carries an items list to its first Holding, ignoring any further
 * items. An empty list raises ServerException with code 2000, and a null body fails at the
 * non-null assertion.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import io.reactivex.functions.Function
import retrofit2.Response

internal object ContractDetailChartComboHoldingFromItemsMapper : Function<Response<BaseItemsResponse<Holding>>, Holding> {
    override fun apply(response: Response<BaseItemsResponse<Holding>>): Holding {
        if (response.body()!!.items.isEmpty()) {
            throw ServerException(2000, "resposne data is empty", "resposne data is empty")
        }
        return response.body()!!.items.first()
    }
}
