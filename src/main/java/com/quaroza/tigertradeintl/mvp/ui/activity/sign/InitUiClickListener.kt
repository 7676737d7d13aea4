/*
 * On a click, builds and shows a confirmation dialog over the assistant activity; success goes to
 * DialogDismissAction, and cancel runs InitUiCancelAction, which leaves for home.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * activity stays public because InitUiCancelAction reads it.
 */
internal class InitUiClickListener(val activity: AssistantActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = BaseDialog(activity).apply {
            setContent(activity.getString(R.string.assistant_confirm_leave_final))
            setBtnLeftText(activity.getString(R.string.yes))
            setBtnRightText(activity.getString(R.string.no))
            setOnSuccess(DialogDismissAction(this))
            setOnCancel(InitUiCancelAction(this, this@InitUiClickListener))
        }
        dialog.show()
    }
}
