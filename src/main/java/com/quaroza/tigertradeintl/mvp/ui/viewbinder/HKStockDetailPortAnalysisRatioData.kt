/*
 * Pairs a broker position with maxHoldingRatio, the divisor the ratio binder uses to scale each
 * bar.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatio

data class HKStockDetailPortAnalysisRatioData(
        val HKAnalysisOrganizationHoldingRatio: HKOrganizationHoldingRatio.HKOrganizationHoldingRatioBrokerPosition,
        val maxHoldingRatio:Float){
    /**
     * Reassigning layoutParams makes the view lay out again, which changing the width field alone
     * does not do.
     */
    fun setWidth(view:View,width:Int){
        val layoutParams=view.layoutParams
        layoutParams.width=width
        view.layoutParams=layoutParams
    }
}
