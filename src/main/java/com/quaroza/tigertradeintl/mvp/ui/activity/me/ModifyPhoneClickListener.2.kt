package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View
import com.quaroza.tigertradeintl.app.utils.JiYanUtil

internal class ModifyPhoneClickListener(val activity: VerifyEmailActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        // gt3GeetestUtils must be non-null at click time.
        JiYanUtil.showJiYanDialog(activity.gt3GeetestUtils!!, ModifyPhoneDialogListener(this))
    }
}
