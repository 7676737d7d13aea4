/*
 * Confirms a clear-all dialog. If isAllAlertNew is false, it asks the presenter to delete this
 * symbol's alerts in one batch. Otherwise it resets the activity's arguments and rebuilds its item
 * layout. The dialog closes either way.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class ClearAllAction(private val dialog: BaseDialog,
                              private val activity: PriceAlertDetailActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isAllAlertNew) {
            // presenter is nullable, so when it is null no delete request is sent, but the dialog
            // is still dismissed below.
            activity.presenter?.deleteBatchAlert(activity.symbol)
        } else {
            activity.resetArgs()
            activity.initItemLayout()
        }
        dialog.safeDismiss()
    }
}
