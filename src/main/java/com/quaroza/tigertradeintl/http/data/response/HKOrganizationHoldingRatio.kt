/*
 * Holds one symbol's per-organization holding rates on a given date, carried as the item of
 * HKOrganizationHoldingRatioResponse.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 港股机构占比信息
 */
data class HKOrganizationHoldingRatio(
    val symbol: String,
    val date: String,
    val brokerPositions: List<HKOrganizationHoldingRatioBrokerPosition>,
) {
    data class HKOrganizationHoldingRatioBrokerPosition(val orgId: String, val orgName: String, val positionRate: Float)
}
