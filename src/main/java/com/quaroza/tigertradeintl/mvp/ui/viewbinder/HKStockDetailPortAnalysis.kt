/*
 * Callback for a click on an item, given its orgType and orgId.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

interface HKStockDetailPortAnalysis {

    fun onClickItem(orgType: Int, orgId: String)
}
