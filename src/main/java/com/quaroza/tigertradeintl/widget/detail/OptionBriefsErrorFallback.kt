/*
 * Replaces any error with an empty option-brief list, so a stream using it emits a value instead
 * of failing.
 */
package com.quaroza.tigertradeintl.widget.detail

import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import io.reactivex.functions.Function

object OptionBriefsErrorFallback : Function<Throwable, List<OptionBrief>> {

    override fun apply(
            it: Throwable
    ): List<OptionBrief> = listOf()
}
