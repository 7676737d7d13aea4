/*
 * Pairs a Long period end date with its list of per-classification holdings.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ClassifyShareHeldSummary(
    val periodEndDate: Long,
    val classifyShareHeldDTOS: List<ClassifyShareHeldDTOS>
)
