package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 持有港股的机构信息
 */
data class HKOrganizationHoldingResponse(val ret: Int, val serverTime: Long, val item: HKOrganizationHolding)
