/*
 * Turns any Throwable into an empty option-brief list, so an error becomes an empty result.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import io.reactivex.functions.Function

private object OptionBriefsErrorFallback : Function<Throwable, List<OptionBrief>> {
    override fun apply(t: Throwable): List<OptionBrief> {
        return emptyList()
    }
}
