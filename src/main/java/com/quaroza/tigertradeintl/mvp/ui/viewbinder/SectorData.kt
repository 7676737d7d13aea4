/*
 * Pairs a sector ranking item with its market name. isHK is true only when the market equals the
 * HK region's name.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.http.data.response.PlateRankingResponse

data class SectorData(
    val item: PlateRankingResponse.PlateRankingItem,
    val market: String
) {
    fun isHK() = market == Region.HK.name
}
