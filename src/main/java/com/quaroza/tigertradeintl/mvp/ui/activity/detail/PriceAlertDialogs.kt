package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * Asks before every alert of the symbol is cleared; the right button runs listener.
 */
fun showClearAllDialog(context: Context, listener: ClickListener.OnSingleClickListener) {
    val dialog = BaseDialog(context)
    dialog.content = getCompatString(R.string.detail_alert_clear_tip)
    dialog.btnLeftText = getCompatString(R.string.detail_cancel)
    dialog.btnRightText = getCompatString(R.string.detail_alert_clear_all)
    dialog.onCancel = { dialog.safeDismiss() }
    dialog.onSuccess = {
        listener.onClick(null)
        dialog.safeDismiss()
    }
    dialog.safeShow(context)
}

/**
 * Asks before the page is left for alert management, where unsaved edits are lost; leaving runs
 * listener.
 */
fun showPriceAlertDialog(context: Context, listener: ClickListener.OnSingleClickListener) {
    val dialog = BaseDialog(context)
    dialog.content = getCompatString(R.string.detail_alert_leave_tip)
    dialog.btnLeftText = getCompatString(R.string.detail_alert_leave)
    dialog.btnRightText = getCompatString(R.string.detail_alert_stay)
    dialog.onCancel = {
        dialog.safeDismiss()
        listener.onClick(null)
    }
    dialog.onSuccess = { dialog.safeDismiss() }
    dialog.safeShow(context)
}

/**
 * Single choice of once per day, only once and every time, in the positions of
 * PriceAlertDetailActivity.getFrequency; the current one is checked.
 */
fun showFrequencyDialog(context: Context, title: String, frequency: String, listener: DialogInterface.OnClickListener) {
    val items = arrayOf(getCompatString(R.string.detail_once_per_day), getCompatString(R.string.detail_only_once), getCompatString(R.string.detail_every_time))
    AlertDialog.Builder(context)
        .setTitle(title)
        .setSingleChoiceItems(items, PriceAlertDetailActivity.getFrequencyIndex(frequency)) { dialog, which ->
            listener.onClick(dialog, which)
            dialog.dismiss()
        }
        .show()
}
