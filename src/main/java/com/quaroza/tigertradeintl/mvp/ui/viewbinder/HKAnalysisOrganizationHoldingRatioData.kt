/*
 * Pairs one broker position with a maxHoldingRatio value and offers setWidth for resizing a view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatio

data class HKAnalysisOrganizationHoldingRatioData(
    val HKAnalysisOrganizationHoldingRatio: HKOrganizationHoldingRatio.HKOrganizationHoldingRatioBrokerPosition,
    val maxHoldingRatio: Float
){

    /**
     * The view must already have layout params; reassigning them makes the new width apply on the
     * next layout pass.
     */
    fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }
}
