/*
 * Unwraps an option-briefs response, saving its h value to WatchlistModel.optionBriefsHash before
 * emitting only its items.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.OptionBriefsResponse
import io.reactivex.functions.Function
import retrofit2.Response

private object OptionBriefsBodyMapper : Function<Response<OptionBriefsResponse>, List<OptionBrief>> {
    override fun apply(it: Response<OptionBriefsResponse>): List<OptionBrief> {
        val response = it.body()!!
        // This value is overwritten on every response this mapper sees.
        WatchlistModel.optionBriefsHash = response.h
        return response.items
    }
}
