/*
 * Wraps a uuid and serializes itself with GsonHelper, giving an empty string when that returns
 * null.
 */
package com.quaroza.tigertradeintl.http.data.request

import base.stock.chart.tools.GsonHelper

data class AppDownloadInfoContent(
    val uuid: String
) {
    fun toJson(): String {
        return GsonHelper.toJson(this) ?: ""
    }
}
