/*
 * Opens the verification dialog on a click and passes its result to a bind-email listener that
 * holds this listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View
import com.quaroza.tigertradeintl.app.utils.JiYanUtil

internal class BindEmailClickListener(val activity: VerifyEmailActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        // gt3GeetestUtils must already be set on the activity, or this click throws.
        JiYanUtil.showJiYanDialog(activity.gt3GeetestUtils!!, BindEmailJiYanListener(this))
    }

}
