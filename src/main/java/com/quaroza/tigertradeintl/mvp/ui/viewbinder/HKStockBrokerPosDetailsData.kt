/*
 * Wraps a list of holding detail items as the data for one list row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail

data class HKStockBrokerPosDetailsData(
    val list: List<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem>
)
