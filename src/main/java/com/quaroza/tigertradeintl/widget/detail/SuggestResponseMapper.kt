/*
 * Unwraps the body of a search suggestion response for the Rx chain.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import io.reactivex.functions.Function
import retrofit2.Response

internal object SuggestResponseMapper : Function<Response<BaseItemsResponse<SuggestItem>>, BaseItemsResponse<SuggestItem>> {
    override fun apply(response: Response<BaseItemsResponse<SuggestItem>>): BaseItemsResponse<SuggestItem> {
        // A null body makes !! throw, and the error reaches subscribers through onError.
        return response.body()!!
    }
}
