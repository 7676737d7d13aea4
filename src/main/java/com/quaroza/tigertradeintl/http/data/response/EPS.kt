/*
 * Groups a list of EpsBean entries under one title string.
 */
package com.quaroza.tigertradeintl.http.data.response

data class EPS(
        val title:String,
        val data:List<EpsBean>
)
