/*
 * Requests a "reset_trade_password" phone code after a passed check, whatever the activity's mode.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class ResetTradePasswordPhoneJiYanListener internal constructor(private val clickListener: ResetTradePasswordPhoneClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // The trailing 1 differs from the mode-based listener's SMS 0, and a null presenter drops
        // the request.
        clickListener.activity.presenter?.sendPhoneCode("reset_trade_password", null, null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId, 1)
    }
}
