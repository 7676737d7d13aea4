/*
 * Carries one organization's share decrease and the largest decrease among the rows, which the
 * sell binder uses to scale each row's bar. It also resizes a view's layout width.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChange

data class HKStockDetailProfileAnalysisSellData(
        val HKOrganizationDecreaseChange: HKOrganizationPositionChange.HKOrganizationPositionChangeItem,
        val maxDecreaseChangeShares: Double) {

    /**
     * Assigning layoutParams back to the view makes it request a new layout; changing the width
     * field alone would not redraw it.
     */
    fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }
}
