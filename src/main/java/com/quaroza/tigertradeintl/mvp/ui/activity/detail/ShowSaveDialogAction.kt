/*
 * Runs when the save dialog is confirmed: saves the price alert through the outer listener's
 * activity, refreshes push settings through PushModel, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class ShowSaveDialogAction(
        private val dialog: BaseDialog,
        private val outer: SaveClickListener
) : () -> Unit {
    override fun invoke() {
        outer.activity.savePriceAlert()
        PushModel.updatePushSetting()
        dialog.safeDismiss()
    }
}
