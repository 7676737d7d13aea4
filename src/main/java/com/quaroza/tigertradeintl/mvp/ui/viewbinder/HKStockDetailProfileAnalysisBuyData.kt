/*
 * Pairs a position-change item with a maxIncreaseChangeShares Double and offers the same width
 * helper as the ratio data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChange

data class HKStockDetailProfileAnalysisBuyData(val HKOrganizationIncreaseChange: HKOrganizationPositionChange.HKOrganizationPositionChangeItem,
                                                val maxIncreaseChangeShares:Double){
    /**
     * Needs the view to already hold layout params, as views inflated with a parent do.
     */
    fun setWidth(view: View, width:Int){
        val layoutParams=view.layoutParams
        layoutParams.width=width
        view.layoutParams=layoutParams
    }

}
