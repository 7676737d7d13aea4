/*
 * Holds equityWithLoan and initMarginReq, which OmnibusCheckOrderPreviewInfo formats or replaces
 * with a placeholder.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusAssetPreview(
    val equityWithLoan: Double,
    val initMarginReq: Double
)
