package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View

/**
 * Save button of the alert page: asks to save the pending edits.
 */
internal class SaveClickListener(val activity: PriceAlertDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        UnsavedChangesDialog(activity).invoke()
    }
}
