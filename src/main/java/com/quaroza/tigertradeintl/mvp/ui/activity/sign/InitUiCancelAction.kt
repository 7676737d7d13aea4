/*
 * Runs as a dialog's cancel callback: dismisses that dialog, calls DeviceConfigModel.newerGuide(),
 * then opens the home screen from the listener's activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class InitUiCancelAction(private val dialog: BaseDialog, private val outer: InitUiClickListener) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        DeviceConfigModel.newerGuide()
        openHomeActivity(outer.activity)
    }
}
