/*
 * Turns a passed check into a "modify_login_password" code request, sent by phone or by email
 * depending on the activity's mode string; the four challenge values keep the same order either
 * way.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class ModifyLoginPasswordJiYanListener internal constructor(private val clickListener: ModifyLoginPasswordClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // Only exact matches act: any other mode value, null included, sends nothing.
        when(clickListener.activity.mode){
            "SMSVerification" -> {
                // The final argument is 0 here, while the phone-only listener passes 1 for the
                // same action.
                clickListener.activity.presenter?.sendPhoneCode("modify_login_password", null, null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId, 0)
            }
            "EmailVerification" -> {
                // The email path has one fewer null argument and no trailing number.
                clickListener.activity.presenter?.sendEmailCode("modify_login_password", null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId)
            }
        }
    }
}
