/*
 * Shows a prompt that price alert changes are not saved, with cancel and save buttons. It
 * implements () -> Unit, so an instance can be passed as a no-argument callback, and each call
 * builds a new dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog

class UnsavedChangesDialog(val activity: PriceAlertDetailActivity) : () -> Unit {
    override fun invoke() {
        val content = getCompatString(R.string.detail_price_alert_update_not_saved)
        val leftText = getCompatString(R.string.sign_cancel)
        val rightText = getCompatString(R.string.detail_save)
        val dialog = BaseDialog(activity).apply {
            this.content = content
            this.btnLeftText = leftText
            this.btnRightText = rightText
            // The positive action saves through ShowSaveDialogAction and closes this dialog.
            onSuccess = ShowSaveDialogAction(this, SaveClickListener(activity))
        }
        // The dialog is shown through safeShow with the owning activity.
        dialog.safeShow(activity)
    }
}
