package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View
import com.quaroza.tigertradeintl.app.utils.JiYanUtil

/**
 * Sends the change-phone code after the Geetest check: by the chosen mode, or as a voice call when
 * voice is set.
 */
internal class ModifyPhoneClickListener(val activity: VerifyEmailActivity, private val voice: Boolean = false): View.OnClickListener{
    override fun onClick(view: View?) {
        // gt3GeetestUtils must be set before any click, because !! throws on null.
        JiYanUtil.showJiYanDialog(activity.gt3GeetestUtils!!, if (voice) ModifyPhoneJiYanListener(this) else ModifyPhoneDialogListener(this))

    }
}
