package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 持有港股机构仓位变化信息
 */
data class HKOrganizationPositionChangeResponse(
    val ret: Int,
    val serverTime: Long,
    val item: HKOrganizationPositionChange
)
