/*
 * Carries the preformatted name and price text, a color, a tap action and the chart points for one
 * index tile.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DetailTopIndexData (
    val symbol: String,
    val nameTxt: String,
    val priceTxt: String,
    val color: Int,
    val onClick: () -> Unit,
    val kLineData: KLineData) {
    // representing a k line
    data class KLineData(val datas: List<Double>, val totalCount: Int, val preClose:Double? = 0.0)
}
