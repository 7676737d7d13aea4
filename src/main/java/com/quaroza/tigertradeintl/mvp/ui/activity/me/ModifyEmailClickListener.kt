/*
 * On click, opens the JiYanUtil dialog with a ModifyEmailDialogListener; throws if the activity's
 * gt3GeetestUtils is null.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View
import com.quaroza.tigertradeintl.app.utils.JiYanUtil

internal class ModifyEmailClickListener(val activity: VerifyEmailActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        JiYanUtil.showJiYanDialog(activity.gt3GeetestUtils!!, ModifyEmailDialogListener(this))
    }

}
