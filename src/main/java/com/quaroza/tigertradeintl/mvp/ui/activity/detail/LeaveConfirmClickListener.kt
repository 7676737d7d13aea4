/*
 * Handles the leave action on the price alert detail screen: when the save button is enabled,
 * which the frequency listeners turn on after a change, it asks the user to confirm leaving;
 * otherwise it runs toManagePage at once.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.Button
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class LeaveConfirmClickListener(
        private val activity: PriceAlertDetailActivity,
        private val toManagePage: OpenPriceAlertListAction
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val saveBtn = activity.findViewById<Button>(R.id.btn_price_alert_detail_save)
        if (saveBtn.isEnabled) {
            val dialog = BaseDialog(activity)
            dialog.setContent(getCompatString(R.string.detail_alert_leave_tip))
            dialog.setBtnLeftText(getCompatString(R.string.detail_alert_leave))
            dialog.setBtnRightText(getCompatString(R.string.detail_alert_stay))
            // Cancel is the left button labelled leave, so it gets the dialog and the navigation
            // action; the right stay button only dismisses the dialog.
            dialog.setOnCancel(ConfirmLeaveAction(dialog, toManagePage))
            dialog.setOnSuccess(SafeDismissAction(dialog))
            dialog.safeShow(activity)
        } else {
            toManagePage()
        }
    }
}
