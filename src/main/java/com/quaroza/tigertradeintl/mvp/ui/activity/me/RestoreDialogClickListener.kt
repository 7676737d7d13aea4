/*
 * Opens an explanatory dialog when the bound view is clicked. Confirming the dialog starts the
 * two-step verification restore screen and then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationRestoreActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

class RestoreDialogClickListener(private val activity: TwoStepVerificationSecondActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A new dialog is built on each click, with its text taken from the activity's string
        // resources.
        val dialog = BaseExplainDialog(activity)
        dialog.setContent(activity.getString(R.string.me_2_step_unable_verify_tips))
        dialog.setBtnText(activity.getString(R.string.me_2_step_restore))
        dialog.setOnConfirm {
            openTwoStepVerificationRestoreActivity(activity)
            dialog.dismiss()
        }
        dialog.show()
    }

}
