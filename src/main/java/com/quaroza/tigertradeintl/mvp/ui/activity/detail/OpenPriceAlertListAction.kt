/*
 * Sets isToManagePage to true on the activity before opening the price-alert list screen with
 * openPriceAlertListActivity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertListActivity

internal class OpenPriceAlertListAction(private val activity: PriceAlertDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.isToManagePage = true
        openPriceAlertListActivity(activity)
    }
}
