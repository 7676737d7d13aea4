/*
 * Turns a passed check into a "modify_trade_password" code request, sent by phone or by email
 * depending on the activity's mode string; the challenge values pass through unchanged on both
 * paths.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class ModifyTradePasswordJiYanListener internal constructor(private val clickListener: ModifyTradePasswordClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // Only exact matches act: any other mode, null included, leaves the success unused.
        when(clickListener.activity.mode){
            "SMSVerification" -> {
                // The final argument 0 contrasts with the 1 sent by the phone-only trade-password
                // listener.
                clickListener.activity.presenter?.sendPhoneCode("modify_trade_password", null, null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId, 0)
            }
            "EmailVerification" -> {
                // The email call takes one fewer null argument and no trailing number.
                clickListener.activity.presenter?.sendEmailCode("modify_trade_password", null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId)
            }
        }
    }
}
