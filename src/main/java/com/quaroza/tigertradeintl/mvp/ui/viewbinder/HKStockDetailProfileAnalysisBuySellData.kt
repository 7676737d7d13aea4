/*
 * Pairs an organization's share increase and decrease, either of which may be null, with each
 * side's largest change, used to scale bar lengths.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChange

data class HKStockDetailProfileAnalysisBuySellData(
        val HKOrganizationIncreaseChange: HKOrganizationPositionChange.HKOrganizationPositionChangeItem?,
        val HKOrganizationDecreaseChange: HKOrganizationPositionChange.HKOrganizationPositionChangeItem?,
        val maxIncreaseChangeShares: Double,
        val maxDecreaseChangeShares: Double)
