package com.quaroza.tigertradeintl.app.model

/**
 * Theta per day and Vega per volatility point, as OptionCalcUtils computes them.
 */
data class OptionIndex(
    val Delta: Double,
    val Gamma: Double,
    val Theta: Double,
    val Vega: Double,
    val Rho: Double
)
