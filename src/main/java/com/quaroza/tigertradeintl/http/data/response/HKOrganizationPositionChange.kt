/*
 * Holds one symbol's organization share changes for a date and period, split into separate
 * increase and decrease lists, and serves as the item of HKOrganizationPositionChangeResponse.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 持有港股机构仓位变化信息
 */
data class HKOrganizationPositionChange(
    val symbol: String, val date: String, val period: String,
    val increaseItems: List<HKOrganizationPositionChangeItem>,
    val decreaseItems: List<HKOrganizationPositionChangeItem>,

    ) {
    data class HKOrganizationPositionChangeItem(val orgId: String, val orgName: String, val changeShares: Long)
}
