/*
 * Converts a stock detail list response into one StockDetail, built from the first item and the
 * response's server time.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.StockDetailResponse

import io.reactivex.functions.Function

import retrofit2.Response

/**
 *<pre>
 *      @desp：          取第一条股票详情，为空时抛出异常
 *</pre>
 */
internal object GetDetailMapper : Function<Response<BaseItemsResponse<StockDetailResponse>>, StockDetail> {
    override fun apply(it: Response<BaseItemsResponse<StockDetailResponse>>): StockDetail {
        // An empty list raises ServerException with code 2000. The chain then fails with that
        // error instead of the NoSuchElementException that first() would throw.
        if (it.body()!!.items.isEmpty()) throw  ServerException(2000, "body is empty", "body is empty")
        val detail = it.body()!!.items.first()

        // The serverTime from the same body is passed alongside the item to the factory.
        return StockDetail.fromStockDetailResponse(it.body()!!.serverTime ,detail)
    }


}
