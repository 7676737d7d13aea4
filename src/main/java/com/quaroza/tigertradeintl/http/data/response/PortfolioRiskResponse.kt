/*
 * Carries a portfolio risk reply: return code, server time, integer risk and position values,
 * three string-to-double maps and a fixed label constant.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PortfolioRiskResponse(
    val ret: Int,
    val serverTime: Long,
    val risk: Int,
    val position: Int,
    val HIGH_RISK: Map<String, Double>,
    val US: Map<String, Double>,
    val HK: Map<String, Double>
) {
    companion object {
        const val HIGH_RISK_TYPE = "Leveraged ETF/Option/Penny Stock/Warrants"
    }
}
