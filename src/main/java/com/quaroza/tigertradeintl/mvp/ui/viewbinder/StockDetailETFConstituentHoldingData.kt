/*
 * One constituent row; weight is drawn as a bar scaled against maxWeight.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StockDetailETFConstituentHoldingData(
    val symbol: String,
    val name: String,
    val weight: Double,
    val maxWeight: Double
)
