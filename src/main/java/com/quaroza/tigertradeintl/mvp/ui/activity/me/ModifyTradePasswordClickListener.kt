/*
 * On a click, runs the verification dialog and sends its success to a trade-password listener that
 * picks phone or email from the activity's mode.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.view.View
import com.quaroza.tigertradeintl.app.utils.JiYanUtil

internal class ModifyTradePasswordClickListener(val activity: VerifyEmailActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        // gt3GeetestUtils must be non-null at click time, or this line throws.
        JiYanUtil.showJiYanDialog(activity.gt3GeetestUtils!!, ModifyTradePasswordJiYanListener(this))
    }
}
