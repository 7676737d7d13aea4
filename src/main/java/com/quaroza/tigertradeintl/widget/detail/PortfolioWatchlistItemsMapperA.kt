/*
 * Unwraps a Retrofit watchlist-items response into its body, unchanged; a null body makes the
 * not-null assertion throw NullPointerException, which then reaches the RxJava chain as an error.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import io.reactivex.functions.Function
import retrofit2.Response

object PortfolioWatchlistItemsMapperA : Function<Response<BaseItemsResponse<WatchlistItem>>,
        BaseItemsResponse<WatchlistItem>> {

    override fun apply(response: Response<BaseItemsResponse<WatchlistItem>>): BaseItemsResponse<WatchlistItem> {
        return response.body()!!
    }
}
