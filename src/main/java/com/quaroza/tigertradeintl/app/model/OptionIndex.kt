/*
 * Five option greeks; calcOptionIndex sets all to NaN when none apply.
 */
package com.quaroza.tigertradeintl.app.model

data class OptionIndex(
    val delta: Double,
    val gamma: Double,
    val theta: Double,
    val vega: Double,
    val rho: Double
)
