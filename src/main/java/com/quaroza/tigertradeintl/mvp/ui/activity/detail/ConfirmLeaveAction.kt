/*
 * Dismisses the dialog first and then runs the supplied OpenPriceAlertListAction, which flags the
 * activity and opens the price-alert list screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class ConfirmLeaveAction(private val dialog: BaseDialog,
                                  private val openPriceAlertList: OpenPriceAlertListAction) : () -> Unit {
    override fun invoke() {
        dialog.safeDismiss()
        openPriceAlertList()
    }

}
