/*
 * Reads the items list out of a Retrofit option-briefs response for an RxJava chain; a null body
 * throws NullPointerException before items is read.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.OptionBriefsResponse
import io.reactivex.functions.Function
import retrofit2.Response

object OptionBriefsMapper : Function<Response<OptionBriefsResponse>, List<OptionBrief>> {

    override fun apply(
            it: Response<OptionBriefsResponse>
    ): List<OptionBrief> = it.body()!!.items
}
