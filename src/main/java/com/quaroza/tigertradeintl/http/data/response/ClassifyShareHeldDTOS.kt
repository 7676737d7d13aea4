/*
 * Immutable value pairing a classification label and Int id with a held percentage.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ClassifyShareHeldDTOS(
    val classify: String,
    val classifyId: Int,
    val heldPercent: Double
)
