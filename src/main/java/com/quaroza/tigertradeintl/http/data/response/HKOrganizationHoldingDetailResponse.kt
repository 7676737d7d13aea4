package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 持有港股的机构明细信息
 */
data class HKOrganizationHoldingDetailResponse(
    val ret: Int,
    val serverTime: Long,
    val item: HKOrganizationHoldingDetail
)
