/*
 * Turns a passed check into a "reset_trade_password" code request, sent by phone or by email
 * depending on the activity's mode string; the four challenge values keep their order on both
 * paths.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class ResetTradePasswordJiYanListener internal constructor(private val clickListener: ResetTradePasswordClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // Only exact matches act: an unmatched or null mode sends no request.
        when(clickListener.activity.mode){
            "SMSVerification" -> {
                // The final argument is 0 here, and the phone-only reset listener sends 1.
                clickListener.activity.presenter?.sendPhoneCode("reset_trade_password", null, null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId, 0)
            }
            "EmailVerification" -> {
                // The email call drops one null argument and the trailing number.
                clickListener.activity.presenter?.sendEmailCode("reset_trade_password", null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId)
            }
        }
    }
}
