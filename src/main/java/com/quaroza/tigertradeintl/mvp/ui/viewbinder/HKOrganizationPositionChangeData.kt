/*
 * Pairs a possibly null buyingItem with a maxShares value, plus the same width helper as the
 * holding ratio data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChange

data class HKOrganizationPositionChangeData(
    val buyingItem : HKOrganizationPositionChange.HKOrganizationPositionChangeItem?,
    val maxShares: Double
){
    /**
     * Reassigning layoutParams, rather than only mutating width, makes the view request a new
     * layout.
     */
    fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }
}
