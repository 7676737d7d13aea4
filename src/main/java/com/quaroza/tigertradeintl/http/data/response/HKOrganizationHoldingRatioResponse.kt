package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 港股机构占比信息
 */
data class HKOrganizationHoldingRatioResponse(val ret: Int, val serverTime: Long, val item: HKOrganizationHoldingRatio)
